/*
 * Wraps a layout whose root is a LinearLayout and which has no bound children. The one-argument
 * inflate delegates with no parent and no attaching. The three-argument form inflates without
 * attaching, optionally adds the view to the parent, and then bind casts it to LinearLayout.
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

public final class LinearRootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LinearRootBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, inflation derives no layout params from a parent and attaches
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearRootBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.linear_root, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View view) {
        // Null is rejected with the message rootView before the cast; a view that is not a
        // LinearLayout fails at the cast instead.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new LinearRootBinding((LinearLayout) view);
    }
}
