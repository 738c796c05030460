/*
 * Holds one latitude/longitude pair plus an accuracy that may be absent.
 */
package app.model.location

data class LocationEntity(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Float?
)
