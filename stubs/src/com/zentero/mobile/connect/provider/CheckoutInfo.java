/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.provider;

/** The details of a checkout that the payment system answers before a transaction. */
public class CheckoutInfo {
    private final String checkoutId;

    public CheckoutInfo(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    public String getCheckoutId() { return checkoutId; }
}
