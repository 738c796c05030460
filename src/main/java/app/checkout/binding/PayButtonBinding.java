/*
 * Binds an included pay-button layout, using the root FrameLayout as both root and frame and
 * finding the button beneath it. With no inflate method, it is built from an existing view, as all
 * three form bindings here do.
 */
package app.checkout.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutButton;

public final class PayButtonBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final CheckoutButton button;

    public PayButtonBinding(@NonNull FrameLayout root,
                            @NonNull FrameLayout frame,
                            @NonNull CheckoutButton button) {
        this.root = root;
        this.frame = frame;
        this.button = button;
    }

    @NonNull
    public static PayButtonBinding bind(@NonNull View rootView) {
        // The cast comes before the lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when the button exists.
        FrameLayout root = (FrameLayout) rootView;
        CheckoutButton button = ViewBindings.findChildViewById(rootView, R.id.V0);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.V0));
        }
        // root is passed twice, so frame and root refer to the same view.
        return new PayButtonBinding(root, root, button);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
