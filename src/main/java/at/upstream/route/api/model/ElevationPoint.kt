/*
 * Pairs a Position with an Elevation that may be null.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElevationPoint(
    val position: Position,
    val elevation: Elevation?
)
