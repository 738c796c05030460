/*
 * Binds a form layout rooted in a ScrollView. It holds a TextInputEditText, a TextInputLayout, two
 * Buttons, a ProgressBar, a LinearLayout container, two TextViews and a nested TextInputBinding
 * block. inflate creates the tree and hands it to bind, which checks the nine children one by one
 * in a fixed order and stops at the first missing one. The nested block is bound as soon as its
 * view is found, so its own checks run between the submit button and progress bar lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for {@link R.layout#j}.
 */
public final class FormBinding implements ViewBinding {
    @NonNull public final ScrollView rootView;

    @NonNull public final TextInputEditText emailInput;

    @NonNull public final Button submitButton;

    @NonNull public final TextInputBinding inputBlock;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final LinearLayout container;

    @NonNull public final TextInputLayout passwordLayout;

    @NonNull public final TextView titleText;

    @NonNull public final TextView subtitleText;

    @NonNull public final Button cancelButton;

    public FormBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText emailInput,
            @NonNull Button submitButton, @NonNull TextInputBinding inputBlock,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout container,
            @NonNull TextInputLayout passwordLayout, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull Button cancelButton) {
        this.rootView = rootView;
        this.emailInput = emailInput;
        this.submitButton = submitButton;
        this.inputBlock = inputBlock;
        this.progressBar = progressBar;
        this.container = container;
        this.passwordLayout = passwordLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent without attaching, so the caller must add the returned root to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater only borrows parent for layout params. The
        // returned view is then the form's own ScrollView root, which is what bind casts.
        View root = inflater.inflate(R.layout.form, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so the views are already inside parent when the
            // binding is built.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.b1;
            // findChildViewById infers its return type from this variable, so a view with this ID
            // but another class throws a ClassCastException here instead of yielding null.
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.F1;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.W1;
            // The block is first found as a plain View because its typed children are resolved by
            // TextInputBinding, not here.
            View inputBlock = ViewBindings.findChildViewById(rootView, id);
            if (inputBlock == null) {
                break missingId;
            }
            // TextInputBinding.bind runs before any later lookup. Anything it throws therefore
            // surfaces before the progress bar and the views after it are checked.
            TextInputBinding binding_inputBlock = TextInputBinding.bind(inputBlock);

            id = R.id.e4;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.O4;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.b6;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.S6;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.v7;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.K8;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The ScrollView cast is the only check on the root's type; the constructor stores
            // every reference unchanged.
            return new FormBinding((ScrollView) rootView, emailInput, submitButton,
                    binding_inputBlock, progressBar, container, passwordLayout, titleText,
                    subtitleText, cancelButton);
        }
        // id holds the last ID assigned. For example, if the progress bar lookup fails, id is
        // still R.id.e4, and the message names that resource even when later views are also
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
