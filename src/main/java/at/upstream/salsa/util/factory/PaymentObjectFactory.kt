package at.upstream.salsa.util.factory

import com.zentero.mobile.connect.provider.w_2
import payment.PaymentParams
import paymentdata.RegistrationPaymentParams
import validation.ValidationHelpers

/**
 * Callers build payment objects through this interface rather than constructors;
 * DefaultPaymentObjectFactory passes every argument through unchanged.
 */
interface PaymentObjectFactory {
    fun createProvider(paymentParams: PaymentParams): w_2
    fun createRegistrationPaymentParams(checkoutId: String, registrationId: String, name: String): RegistrationPaymentParams
    fun createPaymentParams(checkoutId: String, name: String): PaymentParams
    fun createValidationHelpers(
        checkoutId: String,
        paymentBrand: String,
        cardNumber: String,
        cardHolder: String?,
        expiryMonth: String?,
        expiryYear: String?,
        cvc: String?
    ): ValidationHelpers
}
