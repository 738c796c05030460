/*
 * Holds the list of payment options read from the enabledPaymentOptions key.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiAvailablePaymentOptionsResponse(
    val enabledPaymentOptions: List<ApiAvailablePaymentOption>
)
