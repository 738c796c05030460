/*
 * Holds a cancellation result: a charge, whether the cancellation was simulated, and an optional
 * validTo timestamp.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiCancelEvnoBexSubscriptionResponse(
    val charge: Int,
    val simulated: Boolean,
    val validTo: OffsetDateTime?
)
