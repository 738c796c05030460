/*
 * Immutable pair of an SDK transaction id and a status, exposed through the VoucherCard getters;
 * values are stored as given, including null.
 */
package app.text;

import kc.VoucherCard;

public class TransactionInfo implements VoucherCard {
    public final String sdkTransactionId;
    public final String transactionStatus;

    public TransactionInfo(String transactionId, String status) {
        sdkTransactionId = transactionId;
        transactionStatus = status;
    }

    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}
