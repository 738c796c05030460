/*
 * Converts a route Position into a map LatLng by copying its coordinates.
 */
package at.upstream.citymobil.feature.route

import at.upstream.route.api.model.Position

import com.google.android.gms.maps.model.LatLng

fun Position.toLatLng() = LatLng(latitude, longitude)
