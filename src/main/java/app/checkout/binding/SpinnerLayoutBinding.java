/*
 * Binds a LinearLayout holding a spinner and a text label, built from an existing view, as
 * CheckoutFormBinding does for its options section.
 */
package app.checkout.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;

public final class SpinnerLayoutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    @NonNull
    public final AppCompatSpinner spinner;
    @NonNull
    public final TextView label;

    public SpinnerLayoutBinding(@NonNull LinearLayout root,
                                @NonNull AppCompatSpinner spinner,
                                @NonNull TextView label) {
        this.root = root;
        this.spinner = spinner;
        this.label = label;
    }

    @NonNull
    public static SpinnerLayoutBinding bind(@NonNull View rootView) {
        // The spinner is checked before the label, so a layout missing both reports the spinner.
        AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, R.id.M0);
        if (spinner == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.M0));
        }
        TextView label = ViewBindings.findChildViewById(rootView, R.id.F1);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.F1));
        }
        // The root cast comes after both lookups, so a wrong root type raises ClassCastException
        // only once both children have been found.
        return new SpinnerLayoutBinding((LinearLayout) rootView, spinner, label);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
