package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/** A geographic position in degrees. */
@JsonClass(generateAdapter = true)
data class Position(
    val lat: Double,
    val lng: Double,
) {
    /** The map and monitor code reads the coordinates under these names. */
    val latitude: Double get() = lat

    val longitude: Double get() = lng
}
