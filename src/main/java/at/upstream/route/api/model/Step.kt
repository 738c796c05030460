/*
 * Holds one step of a route: endpoints, distance, duration, an optional polyline, and a
 * description and maneuver type with defaults.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Step(
  public val from: Position,
  public val to: Position,
  public val distance: Distance,
  public val duration: Duration,
  public val polyline: String?,
  public val wayDescription: String = "",
  public val maneuverType: StepType? = null
)
