/*
 * Fetches routes from the routing API and normalizes them. fetchRoutes drops requested modalities
 * that the route preferences and routing config rule out, runs one search per remaining modality
 * and merges every response into a single list. fetchRouteByReference reloads public transport
 * routes for a stored reference. Both paths pass each route through mergeAdjacentWalkLegs, which
 * collapses runs of walk and transfer legs into one walk leg. The companion's individualModes are
 * left out before preference counts are compared with config counts.
 */
package at.upstream.route.repository

import at.upstream.route.RouteFilterOption
import at.upstream.route.RouteFilterOption.OwnBike
import at.upstream.route.RouteFilterOption.OwnCar
import at.upstream.route.RouteFilterOption.Taxi
import at.upstream.route.api.model.Distance
import at.upstream.route.api.model.Duration
import at.upstream.route.api.model.ElevationProfile
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Leg.TransferLeg
import at.upstream.route.api.model.Leg.WalkLeg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import at.upstream.route.api.model.Step
import io.reactivex.rxjava3.core.Single
import route.prefs.RoutePreferences
import at.upstream.route.api.RouteApi
import at.upstream.route.api.RouteApi.RouteModality
import routing.RoutingConfig
import app.route.RouteSearchTime
import timber.log.Timber
import com.google.maps.android.PolyUtil

class RealRouteRepository(private val api: RouteApi) : RouteRepository {

    /**
     * The callback gets the raw response before walk legs are merged, and at most three routes are
     * requested.
     */
    override fun fetchRouteByReference(resultReference: String, onRouteSuccess: ((RouteResponse) -> Unit)?): Single<List<Route>> = api
        .fetchRouteByReference(modality = RouteModality.PT.apiName, resultReference = resultReference, trafficInformation = "trafficInformation", maximumRoutes = 3)
        .doOnSuccess { onRouteSuccess?.invoke(it) }
        .map { it.routes.map { r -> r.mergeAdjacentWalkLegs() } }

    override fun fetchRoutes(
        modalities: List<RouteModality>,
        origin: RouteLocation.Location,
        destination: RouteLocation.Location,
        searchTime: RouteSearchTime,
        wheelchairAccessible: Boolean?,
        routePreferences: RoutePreferences,
        routingConfig: RoutingConfig,
        onModalitySuccess: ((RouteModality, RouteResponse) -> Unit)?
    ): Single<List<Route>> {

        return modalities
            .toMutableList()
            .filter {
                // Each modality is kept or dropped on its own; an empty modality list yields an
                // empty result list.
                when (it) {
                    RouteModality.WALK -> true
                    // BICYCLE and CAR are skipped once OwnBike or OwnCar is chosen, and TAXI once
                    // Taxi is chosen.
                    RouteModality.BICYCLE -> !routePreferences.bikeOptions.contains(OwnBike)
                    RouteModality.CAR -> !routePreferences.carOptions.contains(OwnCar)
                    RouteModality.TAXI -> !routePreferences.carOptions.contains(Taxi)
                    // Searched only when the PT options, minus OwnBike, OwnCar and Taxi, differ in
                    // count from the configured PT filters after the same removal; for example, 4
                    // configured filters and 4 chosen options means no PT search.
                    RouteModality.PT -> routePreferences.ptOptions.filterBy(individualModes).size != routingConfig.ptRouteFilters.map { c -> c.routeOption }.filterBy(
                        individualModes
                    ).size
                    // The nearby modalities follow the same count rule, using bike or car options
                    // and filters.
                    RouteModality.NEARBY_BICYCLE -> routePreferences.bikeOptions.filterBy(individualModes).size != routingConfig.bikeRouteFilters.map { c -> c.routeOption }
                        .filterBy(individualModes).size
                    RouteModality.NEARBY_CAR -> routePreferences.carOptions.filterBy(individualModes).size != routingConfig.carRouteFilters.map { c -> c.routeOption }
                        .filterBy(individualModes).size
                    // Combined modalities need both the bike or car check and the PT count check
                    // to pass.
                    RouteModality.BICYCLE_AND_PUBLIC_TRANSPORT, RouteModality.PUBLIC_TRANSPORT_CARRYING_BICYCLE -> !routePreferences.bikeOptions.contains(OwnBike) && routePreferences.ptOptions.filterBy(
                        individualModes
                    ).size != routingConfig.ptRouteFilters.map { c -> c.routeOption }.filterBy(individualModes).size
                    RouteModality.CAR_AND_PUBLIC_TRANSPORT -> routePreferences.carOptions.contains(OwnCar).not() && routePreferences.ptOptions.filterBy(individualModes).size !=
                            routingConfig.ptRouteFilters.map { c -> c.routeOption }.filterBy(individualModes).size
                }
            }
            .map { m ->
                api.searchRoutes(
                    modality = m.apiName,
                    originLocation = origin.locationFor(m),
                    destinationLocation = destination.locationFor(m),
                    departAt = searchTime.formatDepartAt(),
                    arriveBy = searchTime.formatArriveBy(),
                    sorting = routePreferences.sorting.value,
                    transfers = routePreferences.changeCount.value,
                    wheelchairAccessible = wheelchairAccessible,
                    disabledModes = if (m == RouteModality.PT) routePreferences.joinDisabledModes(routingConfig) else null,
                    nearbyDisabledModes = m.nearbyDisabledModes(routePreferences, routingConfig),
                    trafficInformation = "trafficInformation",
                    max_routes = if (m == RouteModality.PT) 3 else 1
                )
                    .doOnSuccess { onModalitySuccess?.invoke(m, it) }
                    .doOnError { Timber.d(it) }
                    .onErrorReturn { RouteResponse() }
            }.let {
                // merge emits responses as searches finish, so the list order follows completion,
                // not modality order; since every failing search was logged and replaced by an
                // empty RouteResponse, one failure removes only that modality's routes, and toList
                // waits for all searches.
                Single.merge(it)
                    .flatMapIterable { it.routes }
                    .map { it.mergeAdjacentWalkLegs() }
                    .toList()
            }
    }

    // Combines consecutive walk/transfer legs into a single walk leg.
    private fun Route.mergeAdjacentWalkLegs(): Route {
        // The list is rebuilt rather than mutated, and a merge replaces its last element.
        var mergedRoute = emptyList<Leg>()
        legs.forEach { leg ->
            if (mergedRoute.isNotEmpty() && (mergedRoute.last() is WalkLeg || mergedRoute.last() is TransferLeg) && (leg is WalkLeg || leg is TransferLeg)) {
                val last = mergedRoute.last()
                // For example, legs Walk, Transfer, Bus, Walk become MergedWalk, Bus, Walk.
                mergedRoute = mergedRoute.dropLast(1) + last.mergeLegs(leg)
            } else {
                mergedRoute += leg
            }
        }
        // copy keeps every other route field and swaps only the legs.
        return copy(legs = mergedRoute)
    }

    /**
     * The result is always a WalkLeg, even from two transfer legs; label, end point and arrival
     * come from the later leg, start and departure from the earlier one, and distances and
     * durations add up, e.g. 120 m + 80 m = 200 m. Polylines are decoded, joined and re-encoded,
     * and missing elevation profiles count as empty.
     */
    private fun Leg.mergeLegs(other: Leg): Leg = WalkLeg(
        label = other.label,
        from = from,
        to = other.to,
        distance = Distance(distance.inMeters + other.distance.inMeters),
        duration = Duration(duration.inSeconds + other.duration.inSeconds),
        departureTime = departureTime,
        arrivalTime = other.arrivalTime,
        polyline = PolyUtil.encode(PolyUtil.decode(polyline) + PolyUtil.decode(other.polyline)),
        elevationProfile = ElevationProfile(
            this.elevationProfile?.elevationPoints.orEmpty() + other.elevationProfile?.elevationPoints.orEmpty()
        ),
        steps = this.steps() + other.steps()
    )

    /**
     * Only walk and transfer legs give steps here; any other leg adds none to the merge.
     */
    private fun Leg.steps(): List<Step> = when (this) {
        is WalkLeg -> steps
        is TransferLeg -> steps
        else -> emptyList()
    }

    /**
     * Null when the current time is used, so neither departAt nor arriveBy is sent; otherwise
     * isDeparture decides which one carries the time.
     */
    private fun RouteSearchTime.formatDepartAt() = if (isDeparture && useCurrentTime.not()) offsetDateTime.toString() else null

    private fun RouteSearchTime.formatArriveBy() = if (isDeparture.not() && useCurrentTime.not()) offsetDateTime.toString() else null

    private fun RoutePreferences.joinDisabledModes(routingConfig: RoutingConfig): String? {
        val routeOptions = routingConfig.ptRouteFilters.map { it.routeOption }
        // Configured PT options that the user's ptOptions do not contain.
        val disabledModes = routeOptions.filterNot { it in this.ptOptions }

        // When none of the configured options is in ptOptions, null is returned instead of a list
        // of every mode.
        return if (disabledModes.size == routingConfig.ptRouteFilters.size) {
            null
        } else {
            // Mode names are flattened, deduplicated, sorted and joined with commas for the API.
            disabledModes.asSequence().map { mode -> mode.modeNames }.flatten().distinct().sorted().joinToString(",")
        }
    }

    /**
     * Keeps the elements that are not in the given list.
     */
    private fun List<RouteFilterOption>.filterBy(routeFilterOptions: List<RouteFilterOption>) = this.filter { it !in routeFilterOptions }

    private fun RouteModality.nearbyDisabledModes(routePreferences: RoutePreferences, routingConfig: RoutingConfig): String? = when (this) {
        // OwnBike is removed from the user's bike options before they are subtracted from the
        // configured bike filters.
        RouteModality.NEARBY_BICYCLE -> routingConfig
            .bikeRouteFilters
            .map { it.routeOption }
            .filterBy(individualModes)
            .joinEnabledModes(routePreferences.bikeOptions.filterNot { it == OwnBike })
        RouteModality.NEARBY_CAR -> routingConfig
            .carRouteFilters
            .map { it.routeOption }
            .filterBy(individualModes)
            .joinEnabledModes(routePreferences.carOptions.filterBy(individualModes))
        else -> null
    }

    /**
     * Removes noneModes from the receiver; returns null if nothing was removed, otherwise the
     * sorted, distinct, comma-joined names of what is left.
     */
    private fun List<RouteFilterOption>.joinEnabledModes(noneModes: List<RouteFilterOption>): String? {
        val realConfig = filterNot { it in noneModes }
        return when (realConfig.size == size) {
            true -> null
            false -> realConfig.asSequence().map { mode -> mode.modeNames }.flatten().distinct().sorted().joinToString(",")
        }
    }

    companion object {
        /**
         * Options excluded from every count comparison and from the nearby mode lists.
         */
        private val individualModes = listOf(OwnBike, OwnCar, Taxi)
    }
}
