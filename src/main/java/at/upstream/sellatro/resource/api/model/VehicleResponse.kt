/*
 * Moshi body that carries the set of vehicles.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Vehicle
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VehicleResponse(
    val vehicles: Set<Vehicle>
)
