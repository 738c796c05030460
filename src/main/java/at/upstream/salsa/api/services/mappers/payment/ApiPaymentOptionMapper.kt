/*
 * Builds a domain PaymentOption from an API payment option. Only the brand is translated, through
 * ApiPaymentBrandMapper. The id, registration, card digits, username and expiry fields are copied
 * as they are.
 */
package at.upstream.salsa.api.services.mappers.payment

import app.payment.PaymentOption
import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

object ApiPaymentOptionMapper {
    fun ApiPaymentOption.mapPaymentOption() = PaymentOption(
        id = this.id,
        paymentBrand = with(ApiPaymentBrandMapper) { paymentBrand.toPaymentBrand() },
        registrationId = this.registrationId,
        last4Digits = this.last4Digits,
        username = this.username,
        expMonth = this.expMonth,
        expYear = this.expYear
    )
}
