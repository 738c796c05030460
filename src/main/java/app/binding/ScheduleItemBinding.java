/*
 * Gives typed access to a schedule list row under a ConstraintLayout root. The row holds an active
 * checkbox with a progress bar, an edit area with its icon, day and time texts, and two dividers.
 * Only bind is offered, so the row must already exist. bind resolves each child in a fixed order
 * and either returns a fully populated instance or throws a NullPointerException naming the first
 * id it did not find.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ScheduleItemBinding implements ViewBinding {

@NonNull
public final CheckBox activeCheckBox;

/**
 * A nested ConstraintLayout found by clEdit, separate from rootLayout.
 */
@NonNull
public final ConstraintLayout editLayout;

@NonNull
public final ImageView editIcon;

@NonNull
public final ProgressBar progressBar;

@NonNull
public final TextView daysText;

@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final TextView timeText;

@NonNull
public final View itemDivider;

@NonNull
public final View verticalDivider;

/**
 * previewRoot becomes rootLayout. The remaining arguments are stored as given, without checks.
 */
public ScheduleItemBinding(@NonNull ConstraintLayout previewRoot,
    @NonNull CheckBox activeCheckBox, @NonNull ConstraintLayout editLayout,
    @NonNull ImageView editIcon, @NonNull ProgressBar progressBar, @NonNull TextView daysText,
    @NonNull TextView timeText, @NonNull View itemDivider, @NonNull View verticalDivider) {
    this.rootLayout = previewRoot;
    this.activeCheckBox = activeCheckBox;
    this.editLayout = editLayout;
    this.editIcon = editIcon;
    this.progressBar = progressBar;
    this.daysText = daysText;
    this.timeText = timeText;
    this.itemDivider = itemDivider;
    this.verticalDivider = verticalDivider;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootLayout;
}

/**
 * Checks run cbActive, clEdit, ivEdit, pbActive, tvDays, tvTime, vItemDivider, vVerticalDivider.
 * For example, if both cbActive and tvTime are missing, the message names cbActive, because the
 * first null breaks out before tvTime is looked up.
 */
@NonNull
public static ScheduleItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.cbActive;
        CheckBox activeCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (activeCheckBox == null) {
            break missingId;
        }

        id = R.id.clEdit;
        ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
        if (editLayout == null) {
            break missingId;
        }

        id = R.id.ivEdit;
        ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
        if (editIcon == null) {
            break missingId;
        }

        id = R.id.pbActive;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            break missingId;
        }

        id = R.id.tvDays;
        TextView daysText = ViewBindings.findChildViewById(rootView, id);
        if (daysText == null) {
            break missingId;
        }

        id = R.id.tvTime;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
            break missingId;
        }

        // Assigning id inside the call keeps the error message matched to this divider lookup.
        View itemDivider = ViewBindings.findChildViewById(rootView, id = R.id.vItemDivider);
        if (itemDivider == null) {
            break missingId;
        }

        View verticalDivider = ViewBindings.findChildViewById(rootView, id = R.id.vVerticalDivider);
        if (verticalDivider == null) {
            break missingId;
        }

        // The root is cast only after all eight lookups succeed, so a wrong root type surfaces as
        // ClassCastException.
        return new ScheduleItemBinding((ConstraintLayout) rootView, activeCheckBox, editLayout,
            editIcon, progressBar, daysText, timeText, itemDivider, verticalDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
