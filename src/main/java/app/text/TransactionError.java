/*
 * Presents a transaction ID and a TransactionError2 through the ErrorEvent interface:
 * getErrorMessage returns the stored error object itself and getSDKTransactionID returns the ID.
 */
package app.text;

import kc.ErrorEvent;
import kc.ErrorInfo;

public class TransactionError implements ErrorEvent {

    public final String transactionId;
    public final TransactionError2 error;

    //////////////////////////////////
    public TransactionError(String transactionId, TransactionError2 error) {
        this.transactionId = transactionId;
        this.error = error;
    } // constructor

    /////////////////////////////////////////
    @Override
    public ErrorInfo getErrorMessage() {
        return error;

    } // getErrorMessage

    public String getSDKTransactionID() {
        return transactionId;

    } // getSDKTransactionID
}
