/*
 * Gives callers direct access to the text fields and three nested sections of an inflated
 * card-entry layout, without repeated view lookups. inflate creates the view tree and hands it to
 * bind. bind finds each required child in a fixed order and binds each included section with that
 * section's own bind. Only after all of that succeeds does it build the object. A missing view, or
 * a root that is not a ConstraintLayout, makes bind throw, so a binding returned from bind never
 * has a null looked-up view.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zentero.mobile.connect.R;

public final class CardFormBinding2 implements ViewBinding {

    /**
     * The same object as the view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextInputEditText cardNumberInput;
    @NonNull
    public final TextInputLayout cardNumberLayout;
    @NonNull
    public final TextInputEditText holderInput;
    @NonNull
    public final TextInputLayout holderLayout;
    /**
     * Built by passing the child found under its ID to ButtonBarBinding.bind, so any checks that
     * section makes run during this class's bind.
     */
    @NonNull
    public final ButtonBarBinding addressSection;
    @NonNull
    public final PayButtonBinding buttonSection;
    @NonNull
    public final ProgressLayoutBinding paymentSection;
    @NonNull
    public final TextInputEditText cvvInput;
    @NonNull
    public final TextInputLayout cvvLayout;

    /**
     * Stores the arguments as given, without checks; bind is the path that verifies every view
     * exists before calling this.
     */
    public CardFormBinding2(@NonNull ConstraintLayout root,
                            @NonNull TextInputEditText cardNumberInput,
                            @NonNull TextInputLayout cardNumberLayout,
                            @NonNull TextInputEditText holderInput,
                            @NonNull TextInputLayout holderLayout,
                            @NonNull ButtonBarBinding addressSection,
                            @NonNull PayButtonBinding buttonSection,
                            @NonNull ProgressLayoutBinding paymentSection,
                            @NonNull TextInputEditText cvvInput,
                            @NonNull TextInputLayout cvvLayout) {
        this.root = root;
        this.cardNumberInput = cardNumberInput;
        this.cardNumberLayout = cardNumberLayout;
        this.holderInput = holderInput;
        this.holderLayout = holderLayout;
        this.addressSection = addressSection;
        this.buttonSection = buttonSection;
        this.paymentSection = paymentSection;
        this.cvvInput = cvvInput;
        this.cvvLayout = cvvLayout;
    }

    /**
     * Searches below rootView with ViewBindings.findChildViewById for each required ID in turn and
     * throws NullPointerException naming the first one absent. For example, a layout missing both
     * the card number input and the CVV layout reports only the card number input, because it is
     * checked first.
     */
    @NonNull
    public static CardFormBinding2 bind(@NonNull View rootView) {
        TextInputEditText cardNumberInput = ViewBindings.findChildViewById(rootView, R.id.a);
        if (cardNumberInput == null) {
            // getResourceName turns the int ID into its resource name so the message identifies
            // the view; it runs only on this failure path.
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.a));
        }
        TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, R.id.b);
        if (cardNumberLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.b));
        }
        TextInputEditText holderInput = ViewBindings.findChildViewById(rootView, R.id.c);
        if (holderInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.c));
        }
        TextInputLayout holderLayout = ViewBindings.findChildViewById(rootView, R.id.d);
        if (holderLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.d));
        }
        View addressView = ViewBindings.findChildViewById(rootView, R.id.l0);
        if (addressView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.l0));
        }
        // Binding the nested section right after its null check means a missing view inside that
        // section throws here, before the remaining outer lookups run.
        ButtonBarBinding addressSection = ButtonBarBinding.bind(addressView);
        View buttonView = ViewBindings.findChildViewById(rootView, R.id.W0);
        if (buttonView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.W0));
        }
        PayButtonBinding buttonSection = PayButtonBinding.bind(buttonView);
        View paymentView = ViewBindings.findChildViewById(rootView, R.id.a1);
        if (paymentView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.a1));
        }
        ProgressLayoutBinding paymentSection = ProgressLayoutBinding.bind(paymentView);
        TextInputEditText cvvInput = ViewBindings.findChildViewById(rootView, R.id.x1);
        if (cvvInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.x1));
        }
        TextInputLayout cvvLayout = ViewBindings.findChildViewById(rootView, R.id.y1);
        if (cvvLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.y1));
        }
        // The cast happens last, so a root of the wrong type raises ClassCastException only after
        // all nine lookups succeed.
        return new CardFormBinding2((ConstraintLayout) rootView, cardNumberInput, cardNumberLayout, holderInput, holderLayout,
                addressSection, buttonSection, paymentSection, cvvInput, cvvLayout);
    }

    @NonNull
    public static CardFormBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout parameters while
        // leaving the decision to add the view to the next step.
        View view = inflater.inflate(R.layout.L, parent, false);
        if (attachToParent) {
            // This dereferences parent, so callers passing attachToParent as true must also pass a
            // parent; the view is then added as the parent's last child.
            parent.addView(view);
        }
        // bind runs whether or not the view was attached, so a missing view still throws after the
        // view has already been added to parent.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
