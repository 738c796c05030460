/*
 * Holds direct references to the views of the form_nested_scroll layout: two text inputs with
 * their TextInputLayouts and five buttons under a NestedScrollView root. Either inflate overload
 * creates the layout and passes its root to bind. bind resolves the nine children by id in a fixed
 * order, stopping at the first one missing and throwing a NullPointerException that names that
 * view's resource. A binding is only built from bind after every lookup has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormNestedScrollBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView root;
    @NonNull
    public final TextInputEditText firstInput;
    @NonNull
    public final TextInputEditText secondInput;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final Button tertiaryButton;
    @NonNull
    public final TextInputLayout firstInputLayout;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final Button fifthButton;
    @NonNull
    public final TextInputLayout secondInputLayout;

    /**
     * Stores the given views as they are, while bind is the path that checks each one exists
     * first.
     */
    public FormNestedScrollBinding(@NonNull NestedScrollView root,
        @NonNull TextInputEditText firstInput, @NonNull TextInputEditText secondInput,
        @NonNull Button primaryButton, @NonNull Button secondaryButton,
        @NonNull Button tertiaryButton, @NonNull TextInputLayout firstInputLayout,
        @NonNull Button fourthButton, @NonNull Button fifthButton,
        @NonNull TextInputLayout secondInputLayout) {
        this.root = root;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.firstInputLayout = firstInputLayout;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.secondInputLayout = secondInputLayout;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent and no attaching, so the root gets no layout parameters from
     * a parent.
     */
    @NonNull
    public static FormNestedScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormNestedScrollBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout's own root, while a
        // non-null parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.form_nested_scroll, parent, false);
        // Attaching by hand keeps bind working on the root itself, and parent must not be null
        // when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormNestedScrollBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this labeled block, and id then holds the id that was
        // being looked up.
        missingId: {
            // Lookup order decides which id is reported when several views are missing; for
            // example, a missing first input is reported ahead of any missing button.
            id = R.id.form_first_input;
            TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = R.id.form_second_input;
            TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = R.id.form_primary_button;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.form_secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.form_tertiary_button;
            Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            // The input layouts are looked up after the buttons, so if both the primary button and
            // the first input layout are missing, the message names the primary button's id.
            id = R.id.form_first_input_layout;
            TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = R.id.form_fourth_button;
            Button fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.form_fifth_button;
            Button fifthButton = ViewBindings.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = R.id.form_second_input_layout;
            TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            // The root must be a NestedScrollView, otherwise this cast throws a
            // ClassCastException.
            return new FormNestedScrollBinding((NestedScrollView) rootView, firstInput, secondInput,
                primaryButton, secondaryButton, tertiaryButton, firstInputLayout, fourthButton,
                fifthButton, secondInputLayout);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
