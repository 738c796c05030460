/*
 * Computes the haversine great-circle distance between two points given in degrees of latitude and
 * longitude.
 */
package geo

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

// Returns great-circle distance in KM.
fun haversineKm(p1Lat: Double, p1Lng: Double, p2Lat: Double, p2Lng: Double): Double {
    val earthRadiusKm = 6378.137
    val latRadians = Math.toRadians(p1Lat)
    val latRadians2 = Math.toRadians(p2Lat)

    val dLat = Math.toRadians(p2Lat - p1Lat)
    val dLng = Math.toRadians(p2Lng - p1Lng)
    val a = sin(dLat / 2).pow(2.0) + sin(dLng / 2).pow(2.0) * cos(latRadians) * cos(latRadians2)
    // c is the central angle in radians. Identical points give a = 0 and so a distance of 0.
    val c = 2 * asin(sqrt(a))
    return earthRadiusKm * c
}
