/*
 * Binds the fragment_panel layout: a LinearLayout root holding one required FragmentContainerView,
 * ID R.id.K1. bind looks up the container after either inflate overload creates the tree, and
 * throws naming the ID if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class FragmentPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public static FragmentPanelBinding bind(@NonNull View rootView) {
        // The ID is held in id so the exception below can name it when the lookup returns null.
        int id = R.id.K1;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer != null) {
            // rootView must be a LinearLayout, or this cast throws ClassCastException even though
            // the container was found.
            return new FragmentPanelBinding((LinearLayout) rootView,
                    (FragmentContainerView) fragmentContainer
            );
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params and stays
        // unattached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so bind receives the inflated root; when attachToParent is
        // true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentPanelBinding.bind(root);
    }

    public FragmentPanelBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView fragmentContainer) {
        this.root = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
