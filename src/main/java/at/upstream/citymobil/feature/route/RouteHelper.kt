/*
 * Helpers for route screens. One maps a route tab to the routing modalities it requests; the other
 * decides whether two route endpoints count as the same place.
 */
package at.upstream.citymobil.feature.route

import at.upstream.route.api.RouteApi
import at.upstream.route.repository.RouteLocation

class RouteHelper {
    companion object {
        /**
         * This when is used as an expression without an else branch, so a new RouteTab value fails
         * to compile until it gets its own list here.
         */
        fun getModesForTab(tab: RouteViewModel.RouteTab): List<RouteApi.RouteModality> {
            return when (tab) {
                RouteViewModel.RouteTab.Car -> listOf(
                    RouteApi.RouteModality.CAR,
                    RouteApi.RouteModality.NEARBY_CAR,
                    RouteApi.RouteModality.TAXI
                )
                RouteViewModel.RouteTab.Bike -> listOf(
                    RouteApi.RouteModality.BICYCLE,
                    RouteApi.RouteModality.NEARBY_BICYCLE
                )
                RouteViewModel.RouteTab.Walk -> listOf(RouteApi.RouteModality.WALK)
                RouteViewModel.RouteTab.PT -> listOf(RouteApi.RouteModality.PT)
                RouteViewModel.RouteTab.Mixed -> listOf(
                    RouteApi.RouteModality.PUBLIC_TRANSPORT_CARRYING_BICYCLE,
                    RouteApi.RouteModality.BICYCLE_AND_PUBLIC_TRANSPORT,
                    RouteApi.RouteModality.CAR_AND_PUBLIC_TRANSPORT,
                )
            }
        }

        /**
         * Two current-location endpoints always match. A current location never matches a concrete
         * location.
         */
        fun isSameLocation(from: RouteLocation, to: RouteLocation): Boolean {
            if (from is RouteLocation.CurrentLocation && to is RouteLocation.CurrentLocation) {
                return true
            }
            if (from is RouteLocation.Location && to is RouteLocation.Location) {
                return when {
                    // Equal titles alone are enough for a match, even when the ids differ.
                    from.title == to.title -> true
                    // Ids count only when both are non-null, so two locations without ids match
                    // only by title.
                    from.id != null && to.id != null && from.id == to.id -> true
                    else -> false
                }
            }
            return false
        }
    }
}
