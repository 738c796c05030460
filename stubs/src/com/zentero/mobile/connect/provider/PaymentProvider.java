/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

import android.content.Context;
import com.zentero.mobile.connect.Connect;
import com.zentero.mobile.connect.exception.PaymentException;

/**
 * Submits transactions to the payment system. This stand-in has no payment system behind it: it
 * answers every transaction as declined, so no order is ever paid through it.
 */
public class PaymentProvider {
    private final Context context;
    private final Connect.ProviderMode providerMode;

    public PaymentProvider(Context context, Connect.ProviderMode providerMode) {
        this.context = context;
        this.providerMode = providerMode;
    }

    private PaymentContext paymentContext;

    public Connect.ProviderMode getProviderMode() { return providerMode; }

    /** The screen that hosts the payment; a challenge of the card's bank would be shown over its activity. */
    public void setPaymentContext(PaymentContext paymentContext) {
        this.paymentContext = paymentContext;
    }

    /** Answers the checkout's details: here only its id, as no payment system is asked. */
    public void requestCheckoutInfo(String checkoutId, ITransactionListener listener) throws PaymentException {
        if (checkoutId == null || checkoutId.isEmpty()) {
            throw new PaymentException(new PaymentError(PaymentError.ErrorCode.INVALID_CHECKOUT, "No checkout id."));
        }
        listener.checkoutInfoReceived(new CheckoutInfo(checkoutId));
    }

    /** Registers a card for later payments; declined like every transaction. */
    public void registerTransaction(Transaction transaction, ITransactionListener listener) {
        submitTransaction(transaction, listener);
    }

    public void submitTransaction(Transaction transaction, ITransactionListener listener) {
        listener.transactionFailed(transaction,
                new PaymentError(PaymentError.ErrorCode.DECLINED, "The payment was declined (no payment provider in this build)."));
    }
}
