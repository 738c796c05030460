/*
 * Binds the main checkout form: card number, holder, expiry, CVV, email and phone fields, two
 * custom checkout layouts, and five nested section bindings, all reached through final fields
 * after one pass over the view tree. inflate builds the tree and passes it to bind. bind checks
 * nineteen required children in a fixed order and delegates each included section to that
 * section's own bind. Four fields are looked up without a check and stay null when the layout
 * lacks them, so those are the only fields callers must null-check. Any other missing view, or a
 * root that is not a ConstraintLayout, makes bind throw rather than return a partial binding.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.BillingAddressLayout;
import com.zentero.mobile.connect.checkout.dialog.CardBrandSelectionLayout;

public final class CheckoutFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;
    /**
     * One of four nullable fields; a null here comes straight from a failed lookup in bind, and
     * code using it has to check first.
     */
    @Nullable
    public final Barrier barrier;
    @NonNull
    public final BillingAddressLayout billingAddress;
    /**
     * A ProgressOverlayBinding built in bind from the included child; its own checks run during
     * this class's bind.
     */
    @NonNull
    public final ProgressOverlayBinding addressSection;
    @NonNull
    public final CardBrandSelectionLayout brandSelection;
    @NonNull
    public final TextInputEditText cardNumberInput;
    @NonNull
    public final TextInputLayout cardNumberLayout;
    @NonNull
    public final TextInputEditText holderInput;
    @NonNull
    public final TextInputLayout holderLayout;
    @NonNull
    public final TextInputEditText expiryInput;
    @NonNull
    public final TextInputLayout expiryLayout;
    @NonNull
    public final TextInputEditText cvvInput;
    @NonNull
    public final TextInputLayout cvvLayout;
    @Nullable
    public final LinearLayoutCompat installmentGroup;
    /**
     * A ButtonBarBinding; CardFormBinding2 binds the same ID into a field named addressSection.
     */
    @NonNull
    public final ButtonBarBinding cardSection;
    @Nullable
    public final LinearLayoutCompat saveCardGroup;
    /**
     * A SpinnerLayoutBinding, so bind fails unless the spinner and label exist inside that child.
     */
    @NonNull
    public final SpinnerLayoutBinding optionsSection;
    /**
     * A PayButtonBinding whose root and frame are both the included FrameLayout itself.
     */
    @NonNull
    public final PayButtonBinding buttonSection;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout emailLayout;
    @Nullable
    public final Barrier countryBarrier;
    @NonNull
    public final TextInputEditText phoneInput;
    @NonNull
    public final TextInputLayout phoneLayout;
    /**
     * A CheckBoxLayoutBinding; bind fails unless the included view is a LinearLayout holding both
     * the checkbox and the message.
     */
    @NonNull
    public final CheckBoxLayoutBinding consentSection;

    /**
     * Takes the views in the same order bind passes them. Several parameters share a type, so a
     * reorder here that is not matched in bind would still compile but put views in the wrong
     * fields.
     */
    public CheckoutFormBinding(@NonNull ConstraintLayout root,
                               @Nullable Barrier barrier,
                               @NonNull BillingAddressLayout billingAddress,
                               @NonNull ProgressOverlayBinding addressSection,
                               @NonNull CardBrandSelectionLayout brandSelection,
                               @NonNull TextInputEditText cardNumberInput,
                               @NonNull TextInputLayout cardNumberLayout,
                               @NonNull TextInputEditText holderInput,
                               @NonNull TextInputLayout holderLayout,
                               @NonNull TextInputEditText expiryInput,
                               @NonNull TextInputLayout expiryLayout,
                               @NonNull TextInputEditText cvvInput,
                               @NonNull TextInputLayout cvvLayout,
                               @Nullable LinearLayoutCompat installmentGroup,
                               @NonNull ButtonBarBinding cardSection,
                               @Nullable LinearLayoutCompat saveCardGroup,
                               @NonNull SpinnerLayoutBinding optionsSection,
                               @NonNull PayButtonBinding buttonSection,
                               @NonNull TextInputEditText emailInput,
                               @NonNull TextInputLayout emailLayout,
                               @Nullable Barrier countryBarrier,
                               @NonNull TextInputEditText phoneInput,
                               @NonNull TextInputLayout phoneLayout,
                               @NonNull CheckBoxLayoutBinding consentSection) {
        this.root = root;
        this.barrier = barrier;
        this.billingAddress = billingAddress;
        this.addressSection = addressSection;
        this.brandSelection = brandSelection;
        this.cardNumberInput = cardNumberInput;
        this.cardNumberLayout = cardNumberLayout;
        this.holderInput = holderInput;
        this.holderLayout = holderLayout;
        this.expiryInput = expiryInput;
        this.expiryLayout = expiryLayout;
        this.cvvInput = cvvInput;
        this.cvvLayout = cvvLayout;
        this.installmentGroup = installmentGroup;
        this.cardSection = cardSection;
        this.saveCardGroup = saveCardGroup;
        this.optionsSection = optionsSection;
        this.buttonSection = buttonSection;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.countryBarrier = countryBarrier;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.consentSection = consentSection;
    }

    @NonNull
    public static CheckoutFormBinding bind(@NonNull View rootView) {
        // Barriers and the two compat groups are optional and may be absent
        Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.k);
        // First required lookup; the barrier lookup above cannot fail, so this is the earliest
        // point where bind can throw.
        BillingAddressLayout billingAddress = ViewBindings.findChildViewById(rootView, R.id.l);
        if (billingAddress == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.l));
        }
        View addressView = ViewBindings.findChildViewById(rootView, R.id.x);
        if (addressView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.x));
        }
        // Bound right after its null check, so a missing view inside the overlay section throws
        // before any card field is checked.
        ProgressOverlayBinding addressSection = ProgressOverlayBinding.bind(addressView);
        CardBrandSelectionLayout brandSelection = ViewBindings.findChildViewById(rootView, R.id.y);
        if (brandSelection == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.y));
        }
        TextInputEditText cardNumberInput = ViewBindings.findChildViewById(rootView, R.id.D);
        if (cardNumberInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.D));
        }
        TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, R.id.E);
        if (cardNumberLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.E));
        }
        TextInputEditText holderInput = ViewBindings.findChildViewById(rootView, R.id.F);
        if (holderInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.F));
        }
        TextInputLayout holderLayout = ViewBindings.findChildViewById(rootView, R.id.G);
        if (holderLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.G));
        }
        TextInputEditText expiryInput = ViewBindings.findChildViewById(rootView, R.id.J);
        if (expiryInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.J));
        }
        TextInputLayout expiryLayout = ViewBindings.findChildViewById(rootView, R.id.K);
        if (expiryLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.K));
        }
        TextInputEditText cvvInput = ViewBindings.findChildViewById(rootView, R.id.M);
        if (cvvInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.M));
        }
        TextInputLayout cvvLayout = ViewBindings.findChildViewById(rootView, R.id.N);
        if (cvvLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.N));
        }
        // No null check: a layout without this group yields a null installmentGroup and bind
        // carries on, as it does for the save-card group below.
        LinearLayoutCompat installmentGroup = ViewBindings.findChildViewById(rootView, R.id.S);
        View cardView = ViewBindings.findChildViewById(rootView, R.id.l0);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.l0));
        }
        ButtonBarBinding cardSection = ButtonBarBinding.bind(cardView);
        LinearLayoutCompat saveCardGroup = ViewBindings.findChildViewById(rootView, R.id.o0);
        View optionsView = ViewBindings.findChildViewById(rootView, R.id.L0);
        if (optionsView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.L0));
        }
        // SpinnerLayoutBinding.bind throws if the spinner or label is missing, which aborts this
        // bind as well.
        SpinnerLayoutBinding optionsSection = SpinnerLayoutBinding.bind(optionsView);
        View buttonView = ViewBindings.findChildViewById(rootView, R.id.W0);
        if (buttonView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.W0));
        }
        // PayButtonBinding.bind casts this child to FrameLayout, so the included view must be one.
        PayButtonBinding buttonSection = PayButtonBinding.bind(buttonView);
        TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, R.id.j1);
        if (emailInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.j1));
        }
        TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, R.id.k1);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.k1));
        }
        // Unchecked like the first barrier; since it cannot throw, its place between the email and
        // phone lookups does not change which required view is reported first.
        Barrier countryBarrier = ViewBindings.findChildViewById(rootView, R.id.l1);
        TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, R.id.m1);
        if (phoneInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.m1));
        }
        TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, R.id.n1);
        if (phoneLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.n1));
        }
        View consentView = ViewBindings.findChildViewById(rootView, R.id.J1);
        if (consentView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.J1));
        }
        // The last nested bind; if it throws, nothing is returned, because no binding object has
        // been built yet.
        CheckBoxLayoutBinding consentSection = CheckBoxLayoutBinding.bind(consentView);
        // The cast happens only here, after all nineteen required lookups pass. Arguments must
        // line up with the constructor; for example, expiryInput is the tenth argument and the
        // tenth parameter.
        return new CheckoutFormBinding((ConstraintLayout) rootView, barrier, billingAddress, addressSection, brandSelection,
                cardNumberInput, cardNumberLayout, holderInput, holderLayout, expiryInput, expiryLayout, cvvInput, cvvLayout,
                installmentGroup, cardSection, saveCardGroup, optionsSection, buttonSection, emailInput, emailLayout,
                countryBarrier, phoneInput, phoneLayout, consentSection);
    }

    @NonNull
    public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated with attachToRoot false and added afterwards, so the parent's layout parameters
        // apply and bind gets the view either way.
        View view = inflater.inflate(R.layout.N, parent, false);
        if (attachToParent) {
            // Dereferences parent, so a true attachToParent needs a parent.
            parent.addView(view);
        }
        // bind may still throw after addView, leaving the view attached to parent with no binding
        // returned.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
