package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.offer.Offer
import com.squareup.moshi.JsonClass

/**
 * Data class representing a location response.
 *
 * @param locations Locations represented as features.
 * @param offers List of available offers.
 * @param locationGroups Set of location groups.
 */
@JsonClass(generateAdapter = true)
data class LocationResponse(
    val locations: Locations? = null,
    val offers: List<Offer> = emptyList(),
    val locationGroups: Set<LocationGroup> = emptySet()
)
