/*
 * Wraps an already inflated form whose root is a LinearLayout, exposing three TextInputEditText
 * fields and their three TextInputLayout wrappers. There is no inflate method, so callers inflate
 * the layout themselves and pass its root to bind. bind checks the IDs in a fixed order and throws
 * for the first one missing. It stores the root twice, once as root and once as row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextInputEditText nameInput;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputEditText phoneInput;

    /**
     * Always the same object as root, since bind passes the cast rootView for both.
     */
    @NonNull
    public final LinearLayout row;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final TextInputLayout emailLayout;

    @NonNull
    public final TextInputLayout phoneLayout;

    /**
     * Arguments are stored as given with no checks; only bind verifies that the views exist.
     */
    public FormBinding2(@NonNull LinearLayout root,
                        @NonNull TextInputEditText nameInput,
                        @NonNull TextInputEditText emailInput,
                        @NonNull TextInputEditText phoneInput,
                        @NonNull LinearLayout row,
                        @NonNull TextInputLayout nameLayout,
                        @NonNull TextInputLayout emailLayout,
                        @NonNull TextInputLayout phoneLayout) {
        this.root = root; this.nameInput = nameInput; this.emailInput = emailInput; this.phoneInput = phoneInput; this.row = row; this.nameLayout = nameLayout; this.emailLayout = emailLayout; this.phoneLayout = phoneLayout;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static FormBinding2 bind(@NonNull View rootView) {
        int id;

        // Edit texts are looked up before their layouts, so if R.id.p1 and R.id.n6 are both
        // missing the message names R.id.p1.
        id = R.id.o1;
        TextInputEditText vNameInput = ViewBindings.findChildViewById(rootView, id);
        if (vNameInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.p1;
        TextInputEditText vEmailInput = ViewBindings.findChildViewById(rootView, id);
        if (vEmailInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.s1;
        TextInputEditText vPhoneInput = ViewBindings.findChildViewById(rootView, id);
        if (vPhoneInput == null) {
            throw missingId(rootView, id);
        }

        // the root view itself is also exposed as the row
        LinearLayout vRow = (LinearLayout) rootView;

        // The vRow cast above runs first, so a root that is not a LinearLayout throws
        // ClassCastException before any TextInputLayout ID is checked.
        id = R.id.n6;
        TextInputLayout vNameLayout = ViewBindings.findChildViewById(rootView, id);
        if (vNameLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.o6;
        TextInputLayout vEmailLayout = ViewBindings.findChildViewById(rootView, id);
        if (vEmailLayout == null) {
            throw missingId(rootView, id);
        }

        id = R.id.r6;
        TextInputLayout vPhoneLayout = ViewBindings.findChildViewById(rootView, id);
        if (vPhoneLayout == null) {
            throw missingId(rootView, id);
        }

        return new FormBinding2((LinearLayout) rootView, vNameInput, vEmailInput, vPhoneInput, vRow, vNameLayout, vEmailLayout, vPhoneLayout);
    }

    /**
     * The message is "Missing required view with ID: " followed by the full resource name that
     * getResourceName returns for the ID.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the LinearLayout cast from rootView, which is the same object as row.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() { return root; }
}
