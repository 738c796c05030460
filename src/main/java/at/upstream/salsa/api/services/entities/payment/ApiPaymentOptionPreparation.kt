/*
 * Request body naming a payment brand; salesChannel defaults to APP when not given.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPaymentOptionPreparation(
    val paymentBrand: ApiPaymentOption.PaymentBrand,

    val salesChannel: String = "APP"
)
