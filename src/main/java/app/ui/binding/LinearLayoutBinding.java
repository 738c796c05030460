/*
 * Inflates or wraps the linear_layout layout, whose only bound view is its LinearLayout root. With
 * no children to find, bind just null-checks and casts rootView, and both inflate overloads end
 * there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.upstream.salsa.R;

/** Binding for R.layout.linear_layout */
public final class LinearLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    public LinearLayoutBinding(@NonNull LinearLayout root) { this.root = root; }

    @NonNull
    public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent supplies layout params only; addView attaches the root when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.linear_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static LinearLayoutBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException with the message "rootView" even though the parameter is
        // marked @NonNull; the SuppressWarnings above covers this check.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new LinearLayoutBinding((LinearLayout) rootView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return root; }
}
