/*
 * Maps each ApiPaymentProvider onto its PaymentOptionType. The when is exhaustive, so a new
 * provider fails compilation until it is mapped here.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.PaymentOptionType
import provider.ApiPaymentProvider
object ApiPaymentProviderMapper {
    fun ApiPaymentProvider.mapPaymentProvider() = when (this) {
        ApiPaymentProvider.PAY_UNITY -> PaymentOptionType.PAY_UNITY
        ApiPaymentProvider.SAFER_PAY -> PaymentOptionType.SAFER_PAY
    }

}
