/*
 * Pairs a payment brand with an optional id; only the brand is required when parsed.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFavoritePaymentOption(
    val id: String?,
    val paymentBrand: ApiPaymentOption.PaymentBrand
)
