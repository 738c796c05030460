/*
 * Gives typed access to a route title row under a ConstraintLayout root: a flex title area, arrow
 * and edit icons, a LineView, title and description texts, and two dividers. Only bind is offered,
 * so the caller must already hold an inflated root view. bind checks each required child in
 * sequence and throws on the first missing one, naming it. The root is cast to ConstraintLayout
 * only after every lookup has succeeded.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.wienerlinien.wienmobillab.R;

import com.google.android.flexbox.FlexboxLayout;

public final class RouteTitleBinding implements ViewBinding {

@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final ImageView arrowIcon;

@NonNull
public final TextView description;

@NonNull
public final ImageView editIcon;

@NonNull
public final LineView lineView;

@NonNull
public final TextView title;

@NonNull
public final TextView title2;

@NonNull
public final FlexboxLayout titleLayout;

@NonNull
public final View vItemDivider;

@NonNull
public final View vVerticalDivider;

/**
 * previewRoot becomes rootLayout and the second argument becomes titleLayout, so the parameter
 * order does not follow the field order. No null checks are made here.
 */
public RouteTitleBinding(@NonNull ConstraintLayout previewRoot,
    @NonNull FlexboxLayout titleLayout, @NonNull ImageView arrowIcon, @NonNull ImageView editIcon,
    @NonNull LineView lineView, @NonNull TextView description, @NonNull TextView title,
    @NonNull TextView title2, @NonNull View vItemDivider,
    @NonNull View vVerticalDivider) {
    this.rootLayout = previewRoot;
    this.arrowIcon = arrowIcon;
    this.description = description;
    this.editIcon = editIcon;
    this.lineView = lineView;
    this.title = title;
    this.title2 = title2;
    this.titleLayout = titleLayout;
    this.vItemDivider = vItemDivider;
    this.vVerticalDivider = vVerticalDivider;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootLayout;
}

/**
 * Lookup order is flTitle, ivArrow, ivEdit, lineView, tvDescription, tvTitle, tvTitle2,
 * vItemDivider, vVerticalDivider. Only the first failure counts. For example, if tvTitle2 and both
 * dividers are missing, id was last set to R.id.tvTitle2, so only tvTitle2 is named.
 */
@NonNull
public static RouteTitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.flTitle;
        FlexboxLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
        if (titleLayout == null) {
            break missingId;
        }

        id = R.id.ivArrow;
        ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (arrowIcon == null) {
            break missingId;
        }

        id = R.id.ivEdit;
        ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
        if (editIcon == null) {
            break missingId;
        }

        id = R.id.lineView;
        LineView lineView = ViewBindings.findChildViewById(rootView, id);
        if (lineView == null) {
            break missingId;
        }

        id = R.id.tvDescription;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description == null) {
            break missingId;
        }

        id = R.id.tvTitle;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            break missingId;
        }

        id = R.id.tvTitle2;
        TextView title2 = ViewBindings.findChildViewById(rootView, id);
        if (title2 == null) {
            break missingId;
        }

        // The assignment inside the call sets id before the lookup, which keeps the reported id in
        // step with the view being searched.
        View vItemDivider = ViewBindings.findChildViewById(rootView, id = R.id.vItemDivider);
        if (vItemDivider == null) {
            break missingId;
        }

        View vVerticalDivider = ViewBindings.findChildViewById(rootView, id = R.id.vVerticalDivider);
        if (vVerticalDivider == null) {
            break missingId;
        }

        // The cast runs only once every child is found. A root that is not a ConstraintLayout
        // therefore throws ClassCastException here instead of NullPointerException.
        return new RouteTitleBinding((ConstraintLayout) rootView, titleLayout, arrowIcon, editIcon,
            lineView, description, title, title2, vItemDivider, vVerticalDivider);
    }
    // getResourceName returns the full name in package:type/entry form, which is then appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
