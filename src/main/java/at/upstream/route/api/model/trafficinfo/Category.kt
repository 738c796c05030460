/*
 * A traffic-info category with a required name and optional id.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
  val name: String,
  val id: String?
)
