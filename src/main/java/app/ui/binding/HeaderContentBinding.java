/*
 * Wraps an inflated layout whose root is a ConstraintLayout containing a toolbar, a LinearLayout
 * content area and a divider view. The toolbar is an included layout. bind finds its root by ID
 * and passes it to ItemDetailBinding.bind, so the result holds that nested binding instead of a
 * plain view. Any missing ID throws a NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class HeaderContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * A nested binding, not a view; the toolbar's own views are reached through it.
     */
    @NonNull
    public final ItemDetailBinding toolbar;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final View divider;

    public HeaderContentBinding(@NonNull ConstraintLayout root,
                                @NonNull ItemDetailBinding toolbar,
                                @NonNull LinearLayout content,
                                @NonNull View divider) {
        this.root = root; this.toolbar = toolbar; this.content = content; this.divider = divider;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static HeaderContentBinding bind(@NonNull View rootView) {
        int id;

        // The toolbar is bound before the other IDs are checked, so an exception from
        // ItemDetailBinding.bind is raised even when content or divider are also missing.
        id = R.id.Q2;
        View vToolbar = ViewBindings.findChildViewById(rootView, id);
        // The null start is always replaced, or the method throws, so bToolbar is non-null by the
        // return.
        ItemDetailBinding bToolbar = null;
        if (vToolbar != null) {
            bToolbar = ItemDetailBinding.bind(vToolbar);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.O3;
        LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
        if (vContent == null) {
            throw missingId(rootView, id);
        }

        // Only a View is required here, so a view of any type with this ID is accepted.
        id = R.id.q9;
        View vDivider = ViewBindings.findChildViewById(rootView, id);
        if (vDivider == null) {
            throw missingId(rootView, id);
        }

        return new HeaderContentBinding((ConstraintLayout) rootView, bToolbar, vContent, vDivider);
    }

    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }
}
