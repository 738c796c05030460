/*
 * Binds a shorter card form with a card number pair, a holder pair and three nested sections,
 * found under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind checks
 * seven required children in order, binds each nested section right after finding it, and throws
 * on the first one missing. It uses the same IDs as CardFormBinding2 for the card number pair and
 * the nested sections, but looks up the holder pair under other IDs. A layout used with this
 * binding must therefore contain the holder views under those IDs.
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

public final class CompactCardFormBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextInputEditText cardNumberInput;
    @NonNull
    public final TextInputLayout cardNumberLayout;
    /**
     * Bound from the third child checked, so a fault inside this section is reported before a
     * missing holder view.
     */
    @NonNull
    public final ButtonBarBinding cardSection;
    @NonNull
    public final TextInputEditText holderInput;
    @NonNull
    public final TextInputLayout holderLayout;
    @NonNull
    public final PayButtonBinding buttonSection;
    @NonNull
    public final ProgressLayoutBinding paymentSection;

    public CompactCardFormBinding(@NonNull ConstraintLayout root,
                                  @NonNull TextInputEditText cardNumberInput,
                                  @NonNull TextInputLayout cardNumberLayout,
                                  @NonNull ButtonBarBinding cardSection,
                                  @NonNull TextInputEditText holderInput,
                                  @NonNull TextInputLayout holderLayout,
                                  @NonNull PayButtonBinding buttonSection,
                                  @NonNull ProgressLayoutBinding paymentSection) {
        this.root = root;
        this.cardNumberInput = cardNumberInput;
        this.cardNumberLayout = cardNumberLayout;
        this.cardSection = cardSection;
        this.holderInput = holderInput;
        this.holderLayout = holderLayout;
        this.buttonSection = buttonSection;
        this.paymentSection = paymentSection;
    }

    /**
     * The check order is card number input, its layout, card section, holder input, holder layout,
     * pay button section, then progress section. For example, if both the holder layout and the
     * progress section are absent, the exception names the holder layout.
     */
    @NonNull
    public static CompactCardFormBinding bind(@NonNull View rootView) {
        TextInputEditText cardNumberInput = ViewBindings.findChildViewById(rootView, R.id.a);
        if (cardNumberInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.a));
        }
        TextInputLayout cardNumberLayout = ViewBindings.findChildViewById(rootView, R.id.b);
        if (cardNumberLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.b));
        }
        View cardView = ViewBindings.findChildViewById(rootView, R.id.l0);
        if (cardView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.l0));
        }
        ButtonBarBinding cardSection = ButtonBarBinding.bind(cardView);
        TextInputEditText holderInput = ViewBindings.findChildViewById(rootView, R.id.r0);
        if (holderInput == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.r0));
        }
        TextInputLayout holderLayout = ViewBindings.findChildViewById(rootView, R.id.s0);
        if (holderLayout == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.s0));
        }
        View buttonView = ViewBindings.findChildViewById(rootView, R.id.W0);
        if (buttonView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.W0));
        }
        // PayButtonBinding.bind needs this child to be a FrameLayout with the button inside it.
        PayButtonBinding buttonSection = PayButtonBinding.bind(buttonView);
        View paymentView = ViewBindings.findChildViewById(rootView, R.id.a1);
        if (paymentView == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.a1));
        }
        // ProgressLayoutBinding.bind casts this child to RelativeLayout before its own three
        // lookups.
        ProgressLayoutBinding paymentSection = ProgressLayoutBinding.bind(paymentView);
        // The root cast comes last, after all seven lookups and the three nested binds succeed.
        return new CompactCardFormBinding((ConstraintLayout) rootView, cardNumberInput, cardNumberLayout,
                cardSection, holderInput, holderLayout, buttonSection, paymentSection);
    }

    @NonNull
    public static CompactCardFormBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Passing parent with attachToRoot false gives the view the parent's layout parameters
        // without adding it yet.
        View view = inflater.inflate(R.layout.M, parent, false);
        if (attachToParent) {
            // Dereferences parent, so callers passing true must supply one.
            parent.addView(view);
        }
        // bind runs after any addView, so a missing view throws with the view already attached.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
