/*
 * A location reference with a required id and optional name.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationAbstract(
  val id: String,
  val name: String?
)
