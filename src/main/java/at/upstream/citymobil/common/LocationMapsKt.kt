/*
 * Drops null map values and converts feature coordinates to a LatLng.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.location.Feature
import com.google.android.gms.maps.model.LatLng

fun <K : Any, V : Any> Map<K, V?>.filterNotNullValues(): Map<K, V> =
    filterValues { it != null }.mapValues { it.value!! }

fun Feature.toLatLng(): LatLng? {
    val coords = geometry?.coordinates
    // Coordinates are stored longitude first, so [16.3, 48.2] becomes LatLng(48.2, 16.3); fewer
    // than two values yields null.
    return if (coords != null && coords.count() > 1) LatLng(coords[1], coords[0]) else null
}
