/*
 * Turns reload requests into resources of grouped route items on the repository's
 * favoriteSheetRequests flow, where each request is a force flag paired with a resource of map
 * POIs. Every request first emits a success with an empty map, and then handles the POI state.
 * Public transport stops are resolved to station details. Other POIs become route items with their
 * distance from the selection. Items are grouped by groupKey before they are emitted, and any
 * exception raised while loading is emitted as an error.
 */
package app.sellatro.repository

import app.poi.MapPoi
import app.poi.RouteItem
import app.poi.toRouteItem
import at.upstream.core.common.Resource
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ReloadFlowCollector(private val sellatro: SellatroRepository) :
    FlowCollector<Pair<Boolean, Resource<Set<MapPoi>>>> {

    override suspend fun emit(value: Pair<Boolean, Resource<Set<MapPoi>>>) {
        handleReload(value)
    }

    internal suspend fun handleReload(reload: Pair<Boolean, Resource<Set<MapPoi>>>) {
        Timber.d("reload details")
        val forceReload = reload.first
        // This is emitted before any branch runs, so consumers see the reset even when loading
        // fails later.
        sellatro.favoriteSheetRequests.emit(
            Resource.success(
                forceReload to emptyMap()
            )
        )
        try {
            when (val details = reload.second) {
                is Resource.LoadingResource -> {
                    sellatro.favoriteSheetRequests.emit(Resource.loadingResource())
                }

                is Resource.ErrorResource -> {
                    sellatro.favoriteSheetRequests.emit(Resource.error(details.throwable!!))
                }

                is Resource.Success -> {
                    sellatro.favoriteSheetRequests.emit(
                        Resource.success(
                            forceReload to emptyMap()
                        )
                    )
                }

                is Resource.Loading -> {
                    // Only the first POI decides the branch, so a mixed set is handled entirely by
                    // that POI's kind. first() throws on an empty set, and that exception ends up
                    // in the catch below.
                    val poi = details.data!!.first()
                    if (poi is MapPoi.PtStopPoi) {
                        // public transport stops: load the station details
                        val infos = sellatro.fetchStationDetailsForPois(pois = details.data!!)
                        val stationItems = infos.map {
                            RouteItem.PublicTransportLocationItem(
                                transportLocation = it
                            )
                        }
                        emitGrouped(forceReload, stationItems)
                    } else {
                        // other pois: convert to route items with the distance to the selection
                        val result = mutableListOf<RouteItem>()
                        details.data?.forEach { poi ->
                            val pos = LatLng(poi.position.latitude, poi.position.longitude)
                            val user = sellatro.getSelection()?.let {
                                LatLng(it.latitude, it.longitude)
                            }
                            // The distance is in whole metres, truncated by toInt, so 1234.7 m
                            // becomes 1234. It is null when there is no selection.
                            val distance = user?.let { SphericalUtil.computeDistanceBetween(pos, it).toInt() }
                            // When toRouteItem returns null, the POI id is looked up as a station,
                            // and getOrThrow sends any failure to the catch.
                            val routeItem = poi.toRouteItem(distance) ?: RouteItem.PublicTransportLocationItem(
                                transportLocation = sellatro.sellatroApi.getPublicTransportStationDetailsBy(
                                    poi.id
                                ).getOrThrow()
                            )
                            result.add(routeItem)
                        }
                        emitGrouped(forceReload, result)
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            Timber.d(e)
            sellatro.favoriteSheetRequests.emit(Resource.error(e))
        }
    }

    private suspend fun emitGrouped(forceReload: Boolean, items: List<RouteItem>) {
        val grouped = items.groupBy { it.groupKey }
        // With no items, a plain loading state is emitted instead of an empty grouped map.
        if (grouped.isEmpty()) {
            sellatro.favoriteSheetRequests.emit(Resource.loadingResource())
        } else {
            sellatro.favoriteSheetRequests.emit(
                Resource.loading(
                    forceReload to grouped
                )
            )
        }
    }
}
