/*
 * Bundles three independent lists of route filter settings, one per mode.
 */
package routing

import route.prefs.RouteFilterConfig

data class RoutingConfig(
  val ptRouteFilters : List<RouteFilterConfig>,
  val bikeRouteFilters : List<RouteFilterConfig>,
  val carRouteFilters : List<RouteFilterConfig>,
)
