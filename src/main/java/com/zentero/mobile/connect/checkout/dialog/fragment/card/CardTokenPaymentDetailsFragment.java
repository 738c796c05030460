/*
 * Shows a stored card as a payment option: masked number, optional holder, expiry, a security-code
 * label and, when the checkout settings enable them, an installments picker. showPaymentDetails
 * drives it all. It works out expiry once with ValidationHelpers.isExpired and uses that flag both
 * to show an error on the expiry field and to hide the security code and pay button. The
 * installments choice is pushed into the ContactInputPresenter through setStatus each time the
 * spinner selection changes, so the presenter holds the user's pick. getInputField gives the
 * ContactInputView side the paymentOptionMode field.
 */
package com.zentero.mobile.connect.checkout.dialog.fragment.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.fragment.PaymentDetailsFragment;

import java.util.Optional;

import app.checkout.binding.CardTokenPaymentDetailsBinding;

import app.contact.input.ContactInputView;
import app.contact.input.ContactInputPresenter;

import paymentdata.Card;

import validation.ValidationHelpers;

public class CardTokenPaymentDetailsFragment extends PaymentDetailsFragment<CardTokenPaymentDetailsBinding>
        implements ContactInputView {

    @NonNull
    @Override
    public EditText getInputField() {
        return getBinding().paymentOptionMode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = CardTokenPaymentDetailsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void showExpiry(@NonNull final Card card, final boolean isExpired) {
        // %s prints each value as given, so month 3 and year 2027 give "3 / 2027".
        String formattedDate = String.format("%s / %s", card.getExpiryMonth(), card.getExpiryYear());
        getBinding().expiryText.setText(formattedDate);
        // For a card that has not expired, the layout's error is left as it is.
        if (isExpired) {
            getBinding().expiryLayout.setError(getString(R.string.expired_card_error));
        }
    }

    public void showHolderName(@NonNull Card card) {
        // A null holder leaves the holder layout at its existing visibility. Any non-null name,
        // even an empty one, makes it visible.
        Optional.ofNullable(card.getHolder()).ifPresent(this::showHolder);
    }

    private void showHolder(@NonNull final String holderName) {
        getBinding().holderLayout.setVisibility(View.VISIBLE);
        getBinding().holderText.setText(holderName);
    }

    public void showLast4(@NonNull Card card) {
        // Four bullet characters and a space come before the last digits, giving for example "••••
        // 4242".
        final String maskedPan = "\u2022\u2022\u2022\u2022 " + card.getLast4Digits();
        getBinding().last4Text.setText(maskedPan);
    }

    public void showCardInfo(@NonNull Card card, boolean isExpired) {
        showLast4(card);
        showHolderName(card);
        showExpiry(card, isExpired);
    }

    private void setBrandLabel(@Nullable String paymentBrand) {
        // Calling equals on the literal makes a null brand safe and falls through to the generic
        // security-code label.
        String labelText = "AMEX".equals(paymentBrand)
                ? getString(R.string.security_code_amex_label)
                : getString(R.string.security_code_label);
        setFieldLabel(getBinding().securityCodeLayout, labelText);
    }

    public final void setupInstallments(@NonNull final ContactInputPresenter paymentDetails) {
        // The array returned by getDigits becomes the spinner's entries in the same order.
        final Integer[] digits = paymentDetails.getDigits();
        getBinding().installmentsLayout.getRoot().setVisibility(View.VISIBLE);
        final ArrayAdapter<Integer> adapter = new ArrayAdapter<>(requireContext(), R.layout.installments_item, digits);
        getBinding().installmentsLayout.installmentsSpinner.setAdapter(adapter);
        // The first entry is preselected so the spinner shows a value before the user picks one.
        getBinding().installmentsLayout.installmentsSpinner.setSelection(0);
        getBinding().installmentsLayout.installmentsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                                       final long id) {
                // The cast holds because the adapter is built only from Integer values.
                final Integer selectedItem = (Integer) parent.getSelectedItem();
                paymentDetails.setStatus(selectedItem);
            }

            // Deselection leaves the last value passed to setStatus unchanged.
            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showPaymentDetails(@NonNull final ContactInputPresenter paymentDetails) {
        setupHeader(paymentDetails, getBinding().header);
        loadLogo(getBinding().logo, paymentDetails.getBrand());
        final Card card = paymentDetails.getInputMethod();
        // The flag is computed once here and reused by the expiry display and by the pay-button
        // decision below, so the two cannot disagree.
        final boolean isExpired = ValidationHelpers.isExpired(card.getExpiryMonth(), card.getExpiryYear());
        showCardInfo(card, isExpired);
        setBrandLabel(paymentDetails.getBrand());
        // When installments are disabled, setupInstallments is not called, so the installments
        // layout keeps its visibility from the layout.
        if (paymentDetails.getCheckoutSettings().isInstallmentsEnabled()) {
            setupInstallments(paymentDetails);
        }
        // An expired card cannot be paid with, so the security code and pay button are hidden.
        if (isExpired) {
            getBinding().securityCodeLayout.setVisibility(View.GONE);
            getBinding().payButtonLayout.getRoot().setVisibility(View.GONE);
        } else {
            // The pay button is set up only for a card that has not expired.
            setupPayButton(paymentDetails, getBinding().payButtonLayout.payButton);
        }
    }
}
