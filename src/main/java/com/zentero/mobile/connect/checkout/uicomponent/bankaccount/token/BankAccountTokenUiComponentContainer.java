/*
 * Pays with a bank account token that the bank account source already holds, so the form has no
 * input fields and isValid always reports true. The payment params are built from the checkout id,
 * the token value from the source and the token id. The token id is the brand argument passed to
 * this container.
 */
package com.zentero.mobile.connect.checkout.uicomponent.bankaccount.token;

import androidx.annotation.NonNull;

import com.zentero.mobile.connect.checkout.uicomponent.PaymentDetailsUiComponentContainer;

import java.util.Optional;

import model.PaymentParams;

import paymentdata.BankAccount;
import paymentdata.BankAccountTokenParams;

import banktoken.BankAccountTokenUiComponent;
import banktoken.BankAccountTokenView;

public class BankAccountTokenUiComponentContainer extends PaymentDetailsUiComponentContainer<BankAccountTokenView>
        implements BankAccountTokenUiComponent {

    @NonNull
    @Override
    public BankAccount getBankAccountToken() {
        // A null bank account from the source becomes an IllegalStateException here, so callers
        // never get a null despite the @NonNull contract.
        return Optional.ofNullable(getBankAccountSource().getBankAccount())
                .orElseThrow(BankAccountTokenUiComponentContainer::missingBankAccountTokenException);
    }

    @NonNull
    @Override
    public String getTokenId() {
        // The brand argument itself is used as the token id, with no mapping.
        return getBrandArgument();
    }

    @Override
    public void initialize() {
        getDetailsView().attachContainer(this);
    }

    @Override
    @NonNull
    public PaymentParams createPaymentParams() {

        return new BankAccountTokenParams(getSettings().getCheckoutId(),
                getBankAccountSource().getTokenValue(),
                getTokenId());
    }

    @Override
    public boolean isValid() {
        // No user input exists to check, so submission is never blocked at this point.
        return true;
    }

    public static IllegalStateException missingBankAccountTokenException() {
        return new IllegalStateException("Missing bank account token.");
    }
}
