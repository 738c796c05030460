/*
 * Computes the great-circle distance in metres between two coordinates with the haversine formula
 * on a spherical earth.
 */
package app.format

import location.Coordinate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

fun Coordinate.distanceTo(
    distanceFrom: Coordinate
): Double {
    val R = 6372800.0 // earth radius

    val lat1 = (this.latitude)
    val lat2 = (distanceFrom.latitude)
    val lonDifference = (this.longitude - distanceFrom.longitude)

    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lonDifference)
    val a =
        sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
                sin(dLon / 2) * sin(dLon / 2)
    // For two equator points 90 degrees of longitude apart, a is 0.5, c is pi/2 and the result is
    // about 10,010 km.
    val c = 2 * asin(sqrt(a))
    return R * c
}
