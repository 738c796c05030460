/*
 * Holds a coordinate with latitude, longitude and an optional altitude that defaults to null.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Position(
  val lat: Double,
  val lng: Double,
  val alt: Double? = null
)
