/*
 * Measures the straight-line distance between two LatLng points in meters and wraps it, or a given
 * meter count, in a DistanceResult.
 */
package at.upstream.citymobil.common

import android.location.Location

import at.upstream.citymobil.model.ui.DistanceResult

import com.google.android.gms.maps.model.LatLng

object DistanceUtil  {


    /**
     * Calculates the distance between two coordinates in meters.
     */
    fun distanceMeters(
        point1: LatLng,

        point2: LatLng
    ): Double =
        FloatArray(3).apply {
            // The distance is written to element 0 and the bearings to the later slots, so only
            // [0] is read.
            Location.distanceBetween(
                point1.latitude,
                point1.longitude,
                point2.latitude,
                point2.longitude,
                this
            )
        }[0].toDouble()

    fun createDistanceResult(
            meters: Long
    ): DistanceResult = DistanceResult(meters.toDouble())

    fun distanceResultBetween(
        point1: LatLng,
        point2: LatLng
    ): DistanceResult = DistanceResult(distanceMeters(point1, point2))

    fun zeroDistanceResult(): DistanceResult = DistanceResult.createEmpty()
}
