/*
 * Holds a vehicle's provider, id, position, type and optional detail preview; displayType defaults
 * to Pin.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vehicle(
    val provider: String,
    val id: String,
    val position: Position,
    val type: String,
    val displayType: MapMarkerStyle = MapMarkerStyle.Pin,
    val detailPreview: DetailBlock.TextBlock?,
) {
    companion object
}
