/*
 * Describes a payment body: salesChannel defaults to APP, paymentBrand and paymentOptionId must be
 * passed (the latter may be null), and the other fields default to null.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class   ApiPayment(
    val salesChannel: String = "APP",

    val paymentBrand: ApiPaymentOption.PaymentBrand,

    val bankCountry: String? = null,

    val paymentOptionId: String?,

    val saferpayFieldTokenId: String? = null,

    val sepaDebit: ApiSepaDebit? = null,

    val recurring: ApiRecurringPeriod? = null
)
