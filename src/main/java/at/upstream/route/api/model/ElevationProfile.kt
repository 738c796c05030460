/*
 * Holds the points of an elevation profile, defaulting to an empty list.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElevationProfile(val elevationPoints: List<ElevationPoint> = emptyList())
