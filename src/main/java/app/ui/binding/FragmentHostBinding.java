/*
 * Binds the fragment_host layout, whose LinearLayout root must contain a FragmentContainerView
 * with ID R.id.J1. Both inflate overloads go through bind, which throws a NullPointerException
 * naming that ID if the container is absent.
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

public final class FragmentHostBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        // id is kept in a variable so the failure path below can report which ID was not found.
        int id = R.id.J1;
        FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer != null) {
            // The root must be a LinearLayout; any other class fails here with ClassCastException.
            return new FragmentHostBinding((LinearLayout) rootView,
                    (FragmentContainerView) fragmentContainer
            );
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root's own layout attributes are not turned into layout
        // params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root; attaching, if requested,
        // happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentHostBinding.bind(root);
    }

    public FragmentHostBinding(@NonNull LinearLayout rootView,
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
