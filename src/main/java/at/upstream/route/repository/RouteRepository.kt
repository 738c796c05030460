/*
 * Declares the route-fetching contract: a multi-modality search between two concrete locations, or
 * a lookup by result reference, each delivering the route list through a single-emission RxJava
 * Single.
 */
package at.upstream.route.repository

import app.route.RouteSearchTime
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteResponse
import io.reactivex.rxjava3.core.Single
import at.upstream.route.api.RouteApi
import route.prefs.RoutePreferences
import routing.RoutingConfig

interface RouteRepository {
    /**
     * Origin and destination must be Location, not CurrentLocation, so the device position has to
     * be resolved before calling; the optional callback takes a modality with its RouteResponse.
     */
    fun fetchRoutes(
        modalities: List<RouteApi.RouteModality>,
        origin: RouteLocation.Location,
        destination: RouteLocation.Location,
        searchTime: RouteSearchTime,
        wheelchairAccessible: Boolean?,
        routePreferences: RoutePreferences,
        routingConfig: RoutingConfig,
        onModalitySuccess: ((RouteApi.RouteModality, RouteResponse) -> Unit)?,
    ): Single<List<Route>>

    fun fetchRouteByReference(
        resultReference: String,
        onRouteSuccess: ((RouteResponse) -> Unit)?,
    ): Single<List<Route>>
}
