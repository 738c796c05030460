/*
 * Holds the list of cancellation dates; when the JSON has no "cancellationDates" key, the default
 * gives an empty list.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCancellationDatesResponse(
    val cancellationDates: List<ApiCancellationDate> = listOf(),
)
