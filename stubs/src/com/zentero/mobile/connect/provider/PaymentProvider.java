/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

import android.content.Context;
import com.zentero.mobile.connect.Connect;

/**
 * Submits transactions to the payment system. This stand-in has no payment system behind it: it
 * answers every transaction as declined, so no order is ever paid through it.
 */
public class PaymentProvider {
    public static final String ERROR_CODE_DECLINED = "DECLINED";

    private final Context context;
    private final Connect.ProviderMode providerMode;

    public PaymentProvider(Context context, Connect.ProviderMode providerMode) {
        this.context = context;
        this.providerMode = providerMode;
    }

    public Connect.ProviderMode getProviderMode() { return providerMode; }

    public void submitTransaction(Transaction transaction, ITransactionListener listener) {
        listener.transactionFailed(transaction,
                new PaymentError(ERROR_CODE_DECLINED, "The payment was declined (no payment provider in this build)."));
    }
}
