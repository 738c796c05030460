/*
 * Collects a holder name and IBAN for a SEPA direct debit payment and shows the mandate and pay
 * button. showPaymentDetails hands off to showDirectDebit, which configures the header, a fixed
 * logo key, field labels, the mandate checkbox, the pay button and keyboard actions in that order.
 * The mandate checkbox writes its state straight into the DirectDebitPaymentDetails object through
 * onMandateChanged, so acceptance lives on that object rather than in the fragment. getIbanField
 * and getHolderField give the DirectDebitView side access to the two input fields.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment.bankaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.fragment.PaymentDetailsFragment;

import app.checkout.binding.DirectDebitSepaPaymentDetailsBinding;

import settings.MandateMode;

import directdebit.DirectDebitView;
import directdebit.DirectDebitPaymentDetails;

public class DirectDebitSepaPaymentDetailsFragment extends PaymentDetailsFragment<DirectDebitSepaPaymentDetailsBinding>
        implements DirectDebitView {

    /**
     * Static, so the lambda in setupMandate can forward to it. isChecked is copied as is, so
     * unchecking the box sets acceptance back to false.
     */
    public static void onMandateChanged(@NonNull final DirectDebitPaymentDetails paymentDetails,
                                        @NonNull final CompoundButton compoundButton, final boolean isChecked) {
        paymentDetails.setMandateAccepted(isChecked);
    }

    @NonNull
    @Override
    public EditText getIbanField() {
        return getBinding().ibanEditText;
    }

    @NonNull
    @Override
    public EditText getHolderField() {
        return getBinding().holderEditText;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = DirectDebitSepaPaymentDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void setupFieldLabels() {
        // The labels come from string resources and are set again on every call to
        // showDirectDebit.
        setFieldLabel(getBinding().holderLayout, getString(R.string.account_holder_label));
        setFieldLabel(getBinding().paymentOptionMode, getString(R.string.iban_label));
    }

    public final void setupMandate(@NonNull final DirectDebitPaymentDetails paymentDetails) {
        // Only PROMPT mode shows the checkbox. Every other mode hides it with GONE, so it takes no
        // space, no listener is attached, and acceptance stays at whatever the details object
        // already holds.
        if (paymentDetails.getMandateSettings().getMode() == MandateMode.PROMPT) {
            getBinding().mandateLayout.getRoot().setVisibility(View.VISIBLE);
            // The listener captures this paymentDetails. Calling setupMandate again replaces it,
            // because a CompoundButton keeps a single checked-change listener.
            getBinding().mandateLayout.mandateCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    onMandateChanged(paymentDetails, compoundButton, isChecked));
        } else {
            getBinding().mandateLayout.getRoot().setVisibility(View.GONE);
        }
    }

    private void setupImeOptions() {
        // Next on the holder field moves focus on to the IBAN field, and Done on the IBAN field
        // ends input there.
        getHolderField().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        getIbanField().setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public final void showDirectDebit(@NonNull final DirectDebitPaymentDetails paymentDetails) {
        setupHeader(paymentDetails, getBinding().header);
        // The logo key is fixed rather than read from paymentDetails, so this screen always shows
        // the SEPA logo.
        loadLogo(getBinding().logo, "DIRECTDEBIT_SEPA");
        setupFieldLabels();
        setupMandate(paymentDetails);
        setupPayButton(paymentDetails, getBinding().payButtonLayout.payButton);
        setupImeOptions();
    }

    @Override
    public void showPaymentDetails(@NonNull final DirectDebitPaymentDetails paymentDetails) {
        showDirectDebit(paymentDetails);
    }
}
