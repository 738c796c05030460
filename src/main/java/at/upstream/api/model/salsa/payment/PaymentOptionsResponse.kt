/*
 * Holds the payment options, an empty list when none are given.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionsResponse(val paymentOptions: List<PaymentOption> = emptyList())
