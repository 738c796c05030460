/*
 * Stand-in for the card-payment SDK (com.zentero.mobile.connect, a vendor AAR that no registry serves).
 * Only what the app calls is here. It approves nothing: every submitted transaction fails as declined.
 */
package com.zentero.mobile.connect.payment;

/** Payment with card details typed in by the user. */
public class CardPaymentParams extends PaymentParams {
    private final String cardNumber;
    private final String cardHolder;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;

    public CardPaymentParams(String checkoutId, String paymentBrand, String cardNumber, String cardHolder,
                             String expiryMonth, String expiryYear, String cvv) {
        super(checkoutId, paymentBrand);
        this.cardNumber = cardNumber;
        this.cardHolder = cardHolder;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    public String getCardNumber() { return cardNumber; }

    public String getCardHolder() { return cardHolder; }

    public String getExpiryMonth() { return expiryMonth; }

    public String getExpiryYear() { return expiryYear; }

    public String getCvv() { return cvv; }

    private boolean savePaymentMethod;

    /** Whether the card is kept for later payments. */
    public boolean isSavePaymentMethod() { return savePaymentMethod; }

    public void setSavePaymentMethod(boolean savePaymentMethod) { this.savePaymentMethod = savePaymentMethod; }
}
