/*
 * Inflates or wraps the epoxy_list layout, whose root must be a CoordinatorLayout holding an
 * EpoxyRecyclerView with ID R.id.S4. inflate delegates to bind. bind throws a NullPointerException
 * carrying the resource name if the list is absent, and a ClassCastException if the root is
 * another type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

/** Binding for R.layout.epoxy_list */
public final class EpoxyListBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final EpoxyRecyclerView list;

    public EpoxyListBinding(@NonNull CoordinatorLayout root,
                            @NonNull EpoxyRecyclerView list) {
        this.root = root; this.list = list;
    }

    @NonNull
    public static EpoxyListBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent and leaves the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EpoxyListBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand keeps the returned view
        // equal to the layout root rather than the parent.
        View root = inflater.inflate(R.layout.epoxy_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static EpoxyListBinding bind(@NonNull View rootView) {
        int id;

        // findChildViewById searches only the children of rootView, so the root itself never
        // matches this ID.
        id = R.id.S4;
        EpoxyRecyclerView vList = ViewBindings.findChildViewById(rootView, id);
        if (vList == null) {
            throw missingId(rootView, id);
        }

        return new EpoxyListBinding((CoordinatorLayout) rootView, vList);
    }

    /**
     * The message is "Missing required view with ID: " followed by the full resource name that
     * getResourceName returns.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() { return root; }
}
