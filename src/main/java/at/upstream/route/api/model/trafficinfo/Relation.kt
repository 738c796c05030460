/*
 * A sealed relation that is either a line or a location; each subclass fixes type and wraps one
 * entity.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class Relation(val type: String) {
  @JsonClass(generateAdapter = true)
  data class LineRelation(
    val entity: PublicTransportLineAbstract
  ) : Relation("line")

  @JsonClass(generateAdapter = true)
  data class LocationRelation(
    val entity: LocationAbstract
  ) : Relation("location")

  companion object
}
