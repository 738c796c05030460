/*
 * Describes a payment option prepared for checkout: its id, registration id and provider, an
 * optional redirect URL and optional flags for redirect and payment means.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import provider.ApiPaymentProvider
@JsonClass(generateAdapter = true)
data class ApiPreparedPaymentOption(
    @Json(name = "id")
    val id: String,
    val registrationId: String,
    val paymentProvider: ApiPaymentProvider,
    val redirectUrl: String?,
    val redirectRequired: Boolean?,
    val paymentMeansRequired: Boolean?
)
