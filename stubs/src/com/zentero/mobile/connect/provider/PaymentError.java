/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

/** Why a transaction failed. */
public class PaymentError {
    /** The kinds of failure that the stand-in reports. */
    public enum ErrorCode { DECLINED, INVALID_CHECKOUT }

    private final ErrorCode errorCode;
    private final String errorMessage;

    public PaymentError(ErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    /** Further details of the failure: none beyond the message here. */
    public String getErrorInfo() { return null; }
}
