/*
 * Copies an Android Location's latitude, longitude and accuracy into a LocationEntity.
 */
package app.location

import android.location.Location
import app.model.location.LocationEntity

fun Location.toLocationData() =
    LocationEntity(
        latitude = latitude,
        longitude = longitude,
        accuracy = accuracy
    )
