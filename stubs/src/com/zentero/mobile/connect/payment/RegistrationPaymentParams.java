/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.payment;

/** Payment with a registered (stored) payment option. */
public class RegistrationPaymentParams extends PaymentParams {
    private final String registrationId;

    public RegistrationPaymentParams(String checkoutId, String registrationId, String paymentBrand) {
        super(checkoutId, paymentBrand);
        this.registrationId = registrationId;
    }

    public String getRegistrationId() { return registrationId; }
}
