/*
 * A public transport line reference whose name, type and operator are required and whose id may be
 * null.
 */
package at.upstream.route.api.model.trafficinfo

import at.upstream.route.api.model.Operator
import at.upstream.route.api.model.PublicTransportLineType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicTransportLineAbstract(
  val id: String?,
  val name: String,
  val type: PublicTransportLineType,
  val operator: Operator
)
