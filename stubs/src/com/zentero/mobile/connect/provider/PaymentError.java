/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

/** Why a transaction failed. */
public class PaymentError {
    private final String errorCode;
    private final String errorMessage;

    public PaymentError(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }
}
