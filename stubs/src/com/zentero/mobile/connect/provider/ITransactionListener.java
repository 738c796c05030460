/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

/** Told how a submitted transaction ended. */
public interface ITransactionListener {
    void checkoutInfoReceived(CheckoutInfo checkoutInfo);

    void checkoutInfoFailed(PaymentError paymentError);

    void transactionCompleted(Transaction transaction);

    void transactionFailed(Transaction transaction, PaymentError paymentError);
}
