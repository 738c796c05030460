/*
 * Holds a route search time: a use-now flag, a departure flag and an explicit timestamp.
 */
package app.route

import org.threeten.bp.OffsetDateTime

data class RouteSearchTime(
  val useCurrentTime: Boolean,
  val isDeparture: Boolean,
  val offsetDateTime: OffsetDateTime,
)
