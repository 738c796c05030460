/*
 * Request body for cancelling a subscription. Only ticketId and reasonId are required, and the
 * other fields default to false or null.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCancelEvnoBexSubscriptionRequest(
    val ticketId: String,
    val reasonId: String,
    val simulate: Boolean = false,
    val cancelAt: String? = null,

    val iban: String? = null,
    val useExistingIban: Boolean? = null
)
