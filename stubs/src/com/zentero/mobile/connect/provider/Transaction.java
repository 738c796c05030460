/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

import com.zentero.mobile.connect.payment.PaymentParams;

/** One payment transaction of the given parameters. */
public class Transaction {
    private final PaymentParams paymentParams;
    private TransactionType transactionType = TransactionType.SYNC;

    public Transaction(PaymentParams paymentParams) {
        this.paymentParams = paymentParams;
    }

    public PaymentParams getPaymentParams() { return paymentParams; }

    public TransactionType getTransactionType() { return transactionType; }

    /** Where the shopper is sent to confirm an asynchronous payment: nowhere, as none is taken. */
    public String getRedirectUrl() { return null; }

    public void setTransactionType(TransactionType transactionType) { this.transactionType = transactionType; }
}
