/*
 * Result of a payment call. checkoutId is required, and paymentTransaction is nullable but has no
 * default, so callers must pass it.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentResponse(
    val checkoutId: String,
    val paymentId: String? = null,
    val status: String? = null,
    val paymentOption: PaymentOption? = null,
    val paymentTransaction: PaymentTransaction?
)
