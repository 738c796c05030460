/*
 * Binds a row layout whose LinearLayout root holds a FlexboxLayout, an icon, a direction view, two
 * text views and a divider. bind resolves the six children by id in a fixed order and stops at the
 * first one it cannot find, throwing a NullPointerException that names that id. Only when every
 * lookup succeeds does it cast the root and build the binding. Every reference is final and set
 * once in the constructor, so pointing at a different view tree takes a new bind call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.custom.SalsaDirectionView;

import com.google.android.flexbox.FlexboxLayout;

public final class DirectionItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FlexboxLayout flexbox;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final SalsaDirectionView directionView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    /**
     * divider is typed as a plain View, so the lookup accepts any widget carrying that id.
     */
    @NonNull
    public final View divider;

    /**
     * Stores the references as given with no null checks; bind is the path that ensures each one
     * is non-null.
     */
    public DirectionItemBinding(@NonNull LinearLayout rootView,
            @NonNull FlexboxLayout flexbox, @NonNull ImageView icon, @NonNull SalsaDirectionView directionView,
            @NonNull TextView firstText, @NonNull TextView secondText, @NonNull View divider) {
        this.rootView = rootView;
        this.flexbox = flexbox;
        this.icon = icon;
        this.directionView = directionView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DirectionItemBinding bind(@NonNull View rootView) {

        // The labeled block gives all six failures one exit: each break skips the constructor and
        // falls through to the throw, with id still set to the failed lookup.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.direction_flexbox;
            FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
            if (flexbox == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.direction_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.direction_view;
            SalsaDirectionView directionView = ViewBindings.findChildViewById(rootView, id);
            if (directionView == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.direction_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.direction_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.direction_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast only after every child is found; a root of another type throws
            // ClassCastException here.
            return new DirectionItemBinding((LinearLayout) rootView, flexbox, icon, directionView, firstText,
                secondText, divider);
        }
        // For example, if direction_view is absent, id still holds its value and the message ends
        // with that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
