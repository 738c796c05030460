/*
 * Moshi-serialized request body holding the date-time from which an order would start.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ApiCheckIfOrderAllowedRequest(
    val validFrom: OffsetDateTime
)
