/*
 * Binds a registration form rooted in a ScrollView. It holds a custom role input, four
 * TextInputEditText fields, a nested TextInputBinding block, a custom progress button, a
 * LinearLayout container, five TextInputLayouts and a footer TextView. inflate builds the tree and
 * passes it to bind, which performs fourteen lookups in a fixed order and throws at the first
 * missing child. The nested block is bound as soon as its view is found, before the remaining
 * lookups. It uses the same ID, R.id.W1, as FormBinding's block.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;
import at.upstream.salsa.custom.RoleInputEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for {@link R.layout#L}.
 */
public final class RegistrationFormBinding implements ViewBinding {
    @NonNull public final ScrollView rootView;

    @NonNull public final RoleInputEditText roleInput;

    @NonNull public final TextInputEditText nameInput;

    @NonNull public final TextInputEditText emailInput;

    @NonNull public final TextInputEditText phoneInput;

    @NonNull public final TextInputEditText addressInput;

    @NonNull public final TextInputBinding inputBlock;

    @NonNull public final ProgressButton actionButton;

    @NonNull public final LinearLayout container;

    @NonNull public final TextInputLayout fieldLayout1;

    @NonNull public final TextInputLayout fieldLayout2;

    @NonNull public final TextInputLayout fieldLayout3;

    @NonNull public final TextInputLayout fieldLayout4;

    @NonNull public final TextInputLayout fieldLayout5;

    @NonNull public final TextView footerText;

    public RegistrationFormBinding(@NonNull ScrollView rootView,
            @NonNull RoleInputEditText roleInput, @NonNull TextInputEditText nameInput,
            @NonNull TextInputEditText emailInput, @NonNull TextInputEditText phoneInput,
            @NonNull TextInputEditText addressInput, @NonNull TextInputBinding inputBlock,
            @NonNull ProgressButton actionButton, @NonNull LinearLayout container,
            @NonNull TextInputLayout fieldLayout1, @NonNull TextInputLayout fieldLayout2,
            @NonNull TextInputLayout fieldLayout3, @NonNull TextInputLayout fieldLayout4,
            @NonNull TextInputLayout fieldLayout5, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.roleInput = roleInput;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.inputBlock = inputBlock;
        this.actionButton = actionButton;
        this.container = container;
        this.fieldLayout1 = fieldLayout1;
        this.fieldLayout2 = fieldLayout2;
        this.fieldLayout3 = fieldLayout3;
        this.fieldLayout4 = fieldLayout4;
        this.fieldLayout5 = fieldLayout5;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RegistrationFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false lets parent supply the root's layout params while the ScrollView root
        // itself is returned for bind to cast.
        View root = inflater.inflate(R.layout.registration_form, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if bind throws, the view is already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationFormBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the view that was not
        // found.
        missingId: {
            id = R.id.a1;
            // findChildViewById infers its type from this variable. A view with this ID that is
            // not a RoleInputEditText causes a ClassCastException rather than a null result.
            RoleInputEditText roleInput = ViewBindings.findChildViewById(rootView, id);
            if (roleInput == null) {
                break missingId;
            }

            id = R.id.e1;
            TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.g1;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.k1;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.w1;
            TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = R.id.W1;
            // The block is found as a plain View because its typed children are resolved by
            // TextInputBinding, not here.
            View inputBlock = ViewBindings.findChildViewById(rootView, id);
            if (inputBlock == null) {
                break missingId;
            }
            // TextInputBinding.bind runs right away, so anything it throws comes before the action
            // button and every later view are checked.
            TextInputBinding binding_inputBlock = TextInputBinding.bind(inputBlock);

            id = R.id.w4;
            ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.X4;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The five TextInputLayouts are checked in order. For example, if the e6 and v6 views
            // are both missing, id is R.id.e6 when the block is left, and only that resource is
            // named.
            id = R.id.R5;
            TextInputLayout fieldLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout1 == null) {
                break missingId;
            }

            id = R.id.e6;
            TextInputLayout fieldLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout2 == null) {
                break missingId;
            }

            id = R.id.g6;
            TextInputLayout fieldLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout3 == null) {
                break missingId;
            }

            id = R.id.j6;
            TextInputLayout fieldLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout4 == null) {
                break missingId;
            }

            id = R.id.v6;
            TextInputLayout fieldLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (fieldLayout5 == null) {
                break missingId;
            }

            id = R.id.m7;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all fourteen children were found. A root of
            // another type throws a ClassCastException at this point.
            return new RegistrationFormBinding((ScrollView) rootView, roleInput, nameInput,
                    emailInput, phoneInput, addressInput, binding_inputBlock, actionButton,
                    container, fieldLayout1, fieldLayout2, fieldLayout3, fieldLayout4, fieldLayout5,
                    footerText);
        }
        // id still holds the ID of the failed lookup, and getResourceName converts it into a
        // readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
