/*
 * Builds one display path segment from journey edge data, route step data or both. Duration,
 * distance and maneuver are computed once at construction, and route values win over edge values.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.journey.response.Edge
import at.upstream.citymobil.api.model.journey.response.Node
import at.upstream.route.api.model.Step
import org.threeten.bp.OffsetDateTime
import java.util.UUID
import java.util.concurrent.TimeUnit

data class PathUiModel(
  val startTitle: String?,
  val endTitle: String?,
  val start: OffsetDateTime = OffsetDateTime.now(),
  val end: OffsetDateTime = OffsetDateTime.now(),
  val startNode: Node? = null,
  val endNode: Node? = null,
  val edge: Edge? = null,
  private val routeDuration: Long? = null,
  private val routeDistance: Long? = null,
  private val step: Step? = null
) {
  /**
   * Declared in the body, so equals, hashCode and copy ignore it; each construction, copy()
   * included, draws a new random id.
   */
  val uuid = UUID.randomUUID()
    .toString()

  // Route duration (seconds) if given, otherwise the span between start and end
  val duration: Long =
    routeDuration?.let { secondsToMinutes(it) } ?: secondsToMinutes(end.toEpochSecond() - start.toEpochSecond())

  /**
   * A negative route distance is clamped to 0, and with no distance from either source it is 0.
   */
  val distance: Long = routeDistance?.coerceAtLeast(0) ?: (edge?.properties?.distance ?: 0)

  val maneuver = ManeuverUiModel(
    journeyManeuver = edge?.properties?.pathDescription?.manoeuvre,
    routeManeuver = step?.maneuverType,
    maneuverText = step?.wayDescription ?: edge?.properties?.pathDescription?.text.orEmpty()
  )

  /**
   * Truncates, so 150 seconds gives 2 minutes.
   */
  private fun secondsToMinutes(duration: Long) = TimeUnit.SECONDS.toMinutes(duration)
}
