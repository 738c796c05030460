/*
 * Wrapper for the location list under the "OfferLocations" JSON key; the list is null when the key
 * is absent.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferLocationResponse(
    @Json(name = "OfferLocations")
    val locations: List<OfferLocation>? = null,
)
