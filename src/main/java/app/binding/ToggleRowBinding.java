/*
 * Binds a row with a LinearLayout root that contains an UnderlineTextView and a divider, exposed
 * as toggleText and divider. bind resolves them by id in that order and throws, naming the first
 * id that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

public final class ToggleRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    /**
     * Named toggleText, while the layout id and the constructor parameter are both tvToggle.
     */
    @NonNull
    public final UnderlineTextView toggleText;
    @NonNull
    public final View divider;

    public ToggleRowBinding(@NonNull LinearLayout rootView,
            @NonNull UnderlineTextView tvToggle,
            @NonNull View vDivider) {
        this.rootView = rootView;
        this.toggleText = tvToggle;
        this.divider = vDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvToggle;
            UnderlineTextView tvToggle = ViewBindings.findChildViewById(rootView, id);
            if (tvToggle == null) {
                break missingId;
            }

            id = R.id.vDivider;
            View vDivider = ViewBindings.findChildViewById(rootView, id);
            if (vDivider == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. The root cast throws ClassCastException if
            // the layout root is not a LinearLayout.
            return new ToggleRowBinding((LinearLayout) rootView, tvToggle, vDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
