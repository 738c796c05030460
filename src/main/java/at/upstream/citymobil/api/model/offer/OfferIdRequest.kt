/*
 * Request fields for an offer booking, all nullable; the two location ids default to null when
 * callers or the JSON omit them.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class OfferIdRequest(
    val providerId: String?,
    val externalBookingReference: String?,
    val persons: Int?,
    val start: OffsetDateTime?,
    val startLocationId: Int? = null,
    val endLocationId: Int? = null,
)
