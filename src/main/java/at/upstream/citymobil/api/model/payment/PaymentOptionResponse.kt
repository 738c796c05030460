/*
 * Wraps one nullable PaymentOption under the JSON key paymentOption.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionResponse(val paymentOption: PaymentOption?)
