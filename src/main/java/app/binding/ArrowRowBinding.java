/*
 * Wraps an already inflated row view whose root is a ConstraintLayout and exposes two images, two
 * text views and a divider as final fields. There is no inflate method, so callers create the view
 * themselves and pass it to bind. bind resolves each child by id and stops at the first one that
 * is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ArrowRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTitle;
    /**
     * Exposed as divider, although the layout id and the constructor parameter are both vDivider.
     */
    @NonNull
    public final View divider;

    public ArrowRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivArrow,
            @NonNull ImageView ivIcon,
            @NonNull TextView tvCount,
            @NonNull TextView tvTitle,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvCount = tvCount;
        this.tvTitle = tvTitle;
        this.divider = vDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ArrowRowBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break out of the labeled block, it still names
        // the view that failed.
        int id;
        missingId: {
            id = R.id.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvCount;
            TextView tvCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCount == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all five children are found, so a
            // missing child is reported before a wrong root type can cause ClassCastException.
            return new ArrowRowBinding((ConstraintLayout) rootView, ivArrow, ivIcon, tvCount, tvTitle, vDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
