/*
 * Declares the creation methods for payment parameter objects and the Transaction built from them,
 * so callers get these SDK types through an injectable interface.
 */
package at.upstream.salsa.util.factory

import com.zentero.mobile.connect.provider.Transaction
import com.zentero.mobile.connect.payment.PaymentParams
import com.zentero.mobile.connect.payment.RegistrationPaymentParams
import com.zentero.mobile.connect.payment.CardPaymentParams

interface PaymentObjectFactory {
    fun createProvider(paymentParams: PaymentParams): Transaction
    fun createRegistrationPaymentParams(checkoutId: String, registrationId: String, name: String): RegistrationPaymentParams
    fun createPaymentParams(checkoutId: String, name: String): PaymentParams
    /**
     * Only checkoutId, paymentBrand and cardNumber are required; the other card fields may be
     * null.
     */
    fun createValidationHelpers(
        checkoutId: String,
        paymentBrand: String,
        cardNumber: String,
        cardHolder: String?,
        expiryMonth: String?,
        expiryYear: String?,
        cvc: String?
    ): CardPaymentParams
}
