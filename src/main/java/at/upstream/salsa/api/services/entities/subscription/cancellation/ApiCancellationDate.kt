/*
 * Moshi-serialized wrapper around one calendar date, with no time or offset.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonClass
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
data class ApiCancellationDate(
    val date: LocalDate
)
