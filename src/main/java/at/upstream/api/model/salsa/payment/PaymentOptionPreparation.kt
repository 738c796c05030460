/*
 * Moshi model: checkoutId is required; paymentId defaults to -1 when missing.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionPreparation(
    val checkoutId: String,
    val paymentId: Long = -1
)
