/*
 * Moshi body whose single field is one public transport station.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Location
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportStationResponse(
    val station: Location.PublicTransportStation
)
