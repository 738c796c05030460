/*
 * Implements PaymentObjectFactory by passing its arguments straight to the payment SDK
 * constructors. It holds no state, so each call returns a newly built object. The @Inject
 * constructor lets the injector supply it wherever the interface is bound.
 */
package at.upstream.salsa.util.factory

import com.zentero.mobile.connect.provider.Transaction
import javax.inject.Inject
import com.zentero.mobile.connect.payment.PaymentParams
import com.zentero.mobile.connect.payment.RegistrationPaymentParams
import com.zentero.mobile.connect.payment.CardPaymentParams

class DefaultPaymentObjectFactory @Inject constructor() : PaymentObjectFactory {
    /**
     * Builds a new Transaction around the given params on every call; nothing is cached or reused.
     */
    override fun createProvider(paymentParams: PaymentParams): Transaction {
        return Transaction(paymentParams)
    }

    override fun createRegistrationPaymentParams(
        checkoutId: String,
        registrationId: String,
        name: String
    ): RegistrationPaymentParams {
        return RegistrationPaymentParams(checkoutId, registrationId, name)
    }

    override fun createPaymentParams(checkoutId: String, name: String): PaymentParams {
        return PaymentParams(checkoutId, name)
    }

    override fun createValidationHelpers(
        checkoutId: String,
        paymentBrand: String,
        cardNumber: String,
        cardHolder: String?,
        expiryMonth: String?,
        expiryYear: String?,
        cvc: String?
    ): CardPaymentParams {
        // Forwards all seven arguments in declaration order; null holder, expiry or cvc values
        // pass through unchanged.
        return CardPaymentParams(checkoutId, paymentBrand, cardNumber, cardHolder, expiryMonth, expiryYear, cvc)
    }
}
