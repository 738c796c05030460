/*
 * Inflates or wraps the bottom_nav layout and exposes its root ConstraintLayout, a
 * SalsaBottomNavigationView and a LinearLayout as final fields. Both inflate overloads end in
 * bind. bind looks up each required child by ID and throws a NullPointerException naming the first
 * ID it cannot find, so a binding is built only when every view is present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.SalsaBottomNavigationView;

/** Binding for R.layout.bottom_nav */
public final class BottomNavBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final SalsaBottomNavigationView navigation;

    @NonNull
    public final LinearLayout content;

    public BottomNavBinding(@NonNull ConstraintLayout root,
                            @NonNull SalsaBottomNavigationView navigation,
                            @NonNull LinearLayout content) {
        this.root = root; this.navigation = navigation; this.content = content;
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent goes to the inflater only so the root gets layout params from it, and
        // attaching is done separately below. When attachToParent is true the parent must
        // therefore be non-null.
        View root = inflater.inflate(R.layout.bottom_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static BottomNavBinding bind(@NonNull View rootView) {
        int id;

        // IDs are checked in this order, so if both views are missing the exception names R.id.Z,
        // not R.id.p3.
        id = R.id.Z;
        SalsaBottomNavigationView vNavigation = ViewBindings.findChildViewById(rootView, id);
        if (vNavigation == null) {
            throw missingId(rootView, id);
        }

        id = R.id.p3;
        LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
        if (vContent == null) {
            throw missingId(rootView, id);
        }

        return new BottomNavBinding((ConstraintLayout) rootView, vNavigation, vContent);
    }

    /**
     * Returns the exception rather than throwing it, so each call site reads throw missingId(...).
     * getResourceName turns the numeric ID into its resource name for the message.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }
}
