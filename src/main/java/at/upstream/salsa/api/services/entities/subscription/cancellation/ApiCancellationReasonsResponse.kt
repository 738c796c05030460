package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass

/**
 * Holds the cancellation reasons; without a "reasons" key, the list defaults to empty.
 */
@JsonClass(generateAdapter = true)
data class ApiCancellationReasonsResponse(
    val reasons: List<ApiCancellationReason> = listOf(),
)
