/*
 * Moshi-serialized value pairing a VehicleType with a count and an optional outOf figure.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * With generated adapters, a missing outOf key in JSON falls back to null.
 */
@JsonClass(generateAdapter = true)
data class VehicleTypeAvailable(val vehicleType: VehicleType, val count: Int, val outOf: Int? = null)
