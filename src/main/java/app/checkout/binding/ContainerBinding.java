/*
 * Exposes a layout whose root FrameLayout is itself the content container; bind does no child
 * lookups, so root and content are the same view.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zentero.mobile.connect.R;

public final class ContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FrameLayout content;

    public ContainerBinding(@NonNull FrameLayout root, @NonNull FrameLayout content) {
        this.root = root;
        this.content = content;
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        // Without this check, casting null succeeds and the binding would hold null in both
        // fields; here a null fails at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        FrameLayout root = (FrameLayout) rootView;
        return new ContainerBinding(root, root);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        View view = inflater.inflate(R.layout.K, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
