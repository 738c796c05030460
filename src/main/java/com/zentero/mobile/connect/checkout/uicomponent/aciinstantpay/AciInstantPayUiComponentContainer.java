/*
 * Collects an amount, an account holder name and a payment reference for an instant bank payment.
 * Each EditText from the details view is wrapped in an InputField whose text watcher hands
 * formatted text back to the view through the apply methods. initialize must run before isValid or
 * createPaymentParams, because it creates the three fields those methods dereference. Valid input
 * ends up in BankPaymentParams together with the checkout id from the settings.
 */
package com.zentero.mobile.connect.checkout.uicomponent.aciinstantpay;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.uicomponent.PaymentDetailsUiComponentContainer;
import com.zentero.mobile.connect.exception.PaymentException;

import watchers.AmountTextWatcher;
import watchers.HolderNameTextWatcher;
import watchers.ReferenceTextWatcher;

import fields.InputField;

import model.PaymentParams;

import filters.AllowedCharsFilter;

import bankparams.BankPaymentParams;

import instantpay.InstantPayDetailsView;
import instantpay.InstantPayUiComponent;

public class AciInstantPayUiComponentContainer extends PaymentDetailsUiComponentContainer<InstantPayDetailsView>
        implements InstantPayUiComponent {

    public InputField amountField;
    public InputField holderNameField;
    public InputField referenceField;

    /**
     * The field is built only while amountField is null, so repeated initialize calls keep the
     * existing field and watcher. Its maximum length comes from an integer resource, not a
     * constant.
     */
    private void setupAmountField() {
        EditText amountInput = getDetailsView().getAmountInput();
        if (amountField == null) {
            amountField = new InputField(
                    amountInput,
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .addWatcher(new AmountTextWatcher(requireContext(),
                            s -> applyAmountText(amountInput, s)))
                    .setMaxLength(getResources().getInteger(R.integer.a));
        }
    }

    private void setupHolderNameField() {
        EditText holderInput = getDetailsView().getAccountHolderInput();
        if (holderNameField == null) {
            holderNameField = new InputField(
                    holderInput,
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .addWatcher(new HolderNameTextWatcher(requireContext(),
                            s -> applyHolderNameText(holderInput, s)));

            // setFilters replaces whatever filters the EditText already had. Android applies them
            // in array order, so text is upper-cased first, then checked against the allowed
            // characters, then cut to the length from the resource.
            holderInput.setFilters(
                    new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new AllowedCharsFilter(true),
                            new InputFilter.LengthFilter(getResources().getInteger(R.integer.b))
                    }
            );
        }
    }

    private void setupReferenceField() {
        EditText referenceInput = getDetailsView().getReferenceInput();
        if (referenceField == null) {
            referenceField = new InputField(
                    referenceInput,
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                    .addWatcher(new ReferenceTextWatcher(requireContext(),
                            s -> applyReferenceText(referenceInput, s)));
            // The filter chain matches the holder name field, but the length limit is read from a
            // different integer resource.
            referenceInput.setFilters(
                    new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new AllowedCharsFilter(true),
                            new InputFilter.LengthFilter(getResources().getInteger(R.integer.k))
                    }
            );
        }
    }

    /**
     * Watcher output goes through the details view rather than straight into the EditText, so the
     * view controls how the text is written back.
     */
    public final void applyAmountText(EditText input, String text) {
        getDetailsView().applyText(input, text);
    }

    public final void applyHolderNameText(EditText holderInput, String text) {
        getDetailsView().applyText(holderInput, text);
    }

    public final void applyReferenceText(EditText referenceInput, String text) {
        getDetailsView().applyText(referenceInput, text);
    }

    @Override
    public void initialize() {
        setupAmountField();
        setupHolderNameField();
        setupReferenceField();

        getDetailsView().attachContainer(this);
    }

    @Override
    @NonNull
    public PaymentParams createPaymentParams() throws PaymentException {
        return BankPaymentParams.createInstantPayParams(getSettings().getCheckoutId(),
                amountField.getValue(),
                holderNameField.getValue(),
                referenceField.getValue());
    }

    @Override
    public boolean isValid() {
        // Each validate call runs on its own line before the combined check. If it were inside the
        // && chain, short-circuiting would skip refreshing later fields once an earlier one
        // failed.
        amountField.validate();
        holderNameField.validate();
        referenceField.validate();
        return amountField.isValid() && holderNameField.isValid() && referenceField.isValid();
    }
}
