/*
 * Connects a card-token input field on the UI component to a payment request. Binding reads the
 * brand's configuration and the checkout's save-card policy, then either hides the field or
 * attaches a watcher to it. The bound field then supplies the token and its validity.
 * createPaymentDescriptor packs the checkout id, token id, brand, that token and, when enabled,
 * the installment count.
 */
package com.zentero.mobile.connect.checkout.uicomponent.card.token;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentero.mobile.connect.checkout.uicomponent.PaymentDetailsUiComponentContainer;
import com.zentero.mobile.connect.exception.PaymentException;

import ed.TokenField;
import ed.TokenFieldBinder;

import java.util.Optional;

import ld.DialogDefaults;
import ld.LegLocalsKt;
import ld.PaymentDescriptor;

import rc.SaveCardPolicy;

import app.contact.input.ContactInputView;
import app.contact.input.ContactInputPresenter;

import dd.TokenFieldWatcher;

import pd.TextChecks;

import paymentdata.Card;
import paymentdata.CardPaymentData;

public class CardTokenUiComponentContainer extends PaymentDetailsUiComponentContainer<ContactInputView> implements ContactInputPresenter {

    /**
     * Null until bindTokenField shows the field, and it stays null when the field is hidden;
     * getToken and isTokenValid both handle that null case.
     */
    public TokenField tokenInput;
    /**
     * Set through setStatus, and read only when installments are enabled in the checkout settings.
     */
    public Integer installments;

    @NonNull
    @Override
    public Card getInputMethod() {
        // Fails with the exception from missingTokenException when the payment token carries no
        // card.
        return Optional.ofNullable(getPaymentToken().getCard()).orElseThrow(CardTokenUiComponentContainer::missingTokenException);
    }

    @Override
    public void setStatus(final int installments) {
        this.installments = installments;
    }

    @Override
    @NonNull
    public String getPhoneNumber() {
        return getPaymentBrand();
    }

    @Override
    public void bindUiComponent() {
        // The token field has to be bound here before getToken can return anything other than
        // null.
        bindTokenField(getBrandsConfiguration().getConfiguration(getPaymentBrand()));
        getUiComponent().setInputListener(this);
    }

    @NonNull
    @Override
    public PaymentDescriptor createPaymentDescriptor() throws PaymentException {
        final TextChecks cardPaymentData = new CardPaymentData(getCheckoutSettings().getCheckoutId(),
                                                               getPaymentToken().getTokenId(),
                                                               getPaymentBrand(),
                                                               getToken());

        // Skipped when installments are disabled, so a count stored by setStatus is then ignored.
        if (getCheckoutSettings().isInstallmentEnabled()) {
            cardPaymentData.setInstallments(installments);
        }

        return cardPaymentData;
    }

    public final void bindTokenField(@NonNull final LegLocalsKt configuration) {
        final EditText tokenEditText = getUiComponent().getTokenEditText();
        final SaveCardPolicy saveCardPolicy = getCheckoutSettings().getSaveCardPolicy();
        // A false result binds the field with a watcher. A true one sets the field to GONE and
        // does not assign tokenInput.
        if (!shouldHideField(configuration, saveCardPolicy)) {
            // Example: requirement OPTIONAL with policy ALWAYS gives true, while OPTIONAL with
            // NEVER never reaches this line because that field is hidden.
            final boolean showSwitch = (configuration.getRequirement() == DialogDefaults.OPTIONAL)
                    && ((saveCardPolicy == SaveCardPolicy.ALWAYS) || (saveCardPolicy == SaveCardPolicy.FOR_STORED_CARDS));
            tokenInput = new TokenFieldBinder(tokenEditText)
                    .withWatcher(new TokenFieldWatcher(requireContext(),
                            text -> setFieldText(tokenEditText, text),
                            configuration.getTokenHint() ,
                            showSwitch));
        } else {
            getUiComponent().setFieldVisibility(tokenEditText, View.GONE);
        }
    }

    public final boolean shouldHideField(
            @NonNull final LegLocalsKt configuration,
            @NonNull final SaveCardPolicy saveCardPolicy
    ) {
        // True only for policy NEVER combined with a REQUIRED or OPTIONAL requirement; any other
        // requirement keeps the field visible even under NEVER.
        return saveCardPolicy == SaveCardPolicy.NEVER
                && ((configuration.getRequirement() == DialogDefaults.REQUIRED)
                    || (configuration.getRequirement() == DialogDefaults.OPTIONAL));
    }

    private void setFieldText(@NonNull final EditText editText, @NonNull final String text) {
        getUiComponent().setFieldText(editText, text);
    }

    @Nullable
    public final String getToken() {
        // Null when the field was hidden or has not been bound yet.
        return Optional.ofNullable(tokenInput).map(TokenField::getValue).orElse(null);
    }

    @Override
    public boolean isTokenValid() {
        // A missing field counts as valid, so a hidden token field does not make this check fail.
        return Optional.ofNullable(tokenInput).map(CardTokenUiComponentContainer::isValid).orElse(Boolean.TRUE);
    }

    @NonNull
    @Override
    public Integer[] getDigits() {
        return getCheckoutSettings().getDigits();
    }

    public static IllegalStateException missingTokenException() {
        return new IllegalStateException("Missing card token.");
    }

    public static Boolean isValid(final TokenField tokenField) {
        // Refreshes the field's state so that the validity read next reflects its current text.
        tokenField.update();
        return tokenField.isValid();
    }
}
