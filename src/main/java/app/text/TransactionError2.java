/*
 * Immutable error report for one transaction, exposing an id, code, description and detail through
 * the ErrorInfo getters plus getTransactionID. toString formats all four values into a template
 * string.
 */
package app.text;

import kc.ErrorInfo;

public class TransactionError2 implements ErrorInfo {
    public final String mTransactionId;
    public final String mErrorCode;
    public final String mErrorDescription;
    public final String mErrorDetail;

    public TransactionError2(String id, String code, String desc, String detail) {
        this.mTransactionId = id;
        this.mErrorCode = code;
        this.mErrorDescription = desc;
        this.mErrorDetail = detail;
    }

    public String getTransactionID() {
        return this.mTransactionId;
    }

    @Override
    public String getErrorCode() {
        return this.mErrorCode;
    }

    @Override
    public String getErrorDescription() {
        return this.mErrorDescription;
    }

    @Override
    public String getErrorDetails() {
        return this.mErrorDetail;
    }

    @Override
    public String toString() {
        // The arguments are passed as an array in id, code, description, detail order, filling the
        // template's placeholders in that sequence.
        return String.format(StringDecoder.decode("", 0, 62, 105), new Object[]{this.mTransactionId, this.mErrorCode, this.mErrorDescription, this.mErrorDetail});
    }
}
