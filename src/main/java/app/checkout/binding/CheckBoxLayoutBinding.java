/*
 * Exposes the checkbox and message views under a LinearLayout root. With no inflate method, it is
 * created from an existing view, as CheckoutFormBinding does for its consent section.
 */
package app.checkout.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutTextView;

public final class CheckBoxLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final CheckoutTextView message;

    public CheckBoxLayoutBinding(@NonNull LinearLayout root,
                                 @NonNull AppCompatCheckBox checkBox,
                                 @NonNull CheckoutTextView message) {
        this.root = root;
        this.checkBox = checkBox;
        this.message = message;
    }

    /**
     * Looks up the checkbox first, then the message, throwing NullPointerException with the
     * resource name of the first one missing. The root is cast to LinearLayout only after both are
     * found, so a wrong root type surfaces as ClassCastException.
     */
    @NonNull
    public static CheckBoxLayoutBinding bind(@NonNull View rootView) {
        AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.K1);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.K1));
        }
        CheckoutTextView message = ViewBindings.findChildViewById(rootView, R.id.N1);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.N1));
        }
        return new CheckBoxLayoutBinding((LinearLayout) rootView, checkBox, message);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
