/*
 * Turns a payment options response into a PaymentOptionsBundle. Every listed option is converted
 * with ApiPaymentOptionMapper, in the same order.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.PaymentOptionsBundle
import at.upstream.salsa.api.services.entities.payment.ApiPaymentOptionsResponse

object ApiPaymentOptionsResponseMapper {
    fun ApiPaymentOptionsResponse.mapPaymentOptionsResponse() = PaymentOptionsBundle(
        paymentOptions = paymentOptions.map { with(ApiPaymentOptionMapper) { it.mapPaymentOption() } },
        favoritePaymentOption = expressCheckoutPaymentOption?.let { with(ApiFavoritePaymentOptionMapper) { it.mapFavoritePaymentOption() } }
    )
}
