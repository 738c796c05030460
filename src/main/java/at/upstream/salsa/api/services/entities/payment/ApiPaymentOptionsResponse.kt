/*
 * Response body with a list of payment options, empty by default, and a nullable express checkout
 * option.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPaymentOptionsResponse(
    val paymentOptions: List<ApiPaymentOption> = emptyList(),

    val expressCheckoutPaymentOption: ApiFavoritePaymentOption?
)
