/*
 * Turns each emitted set of points of interest into a favorite-stations result. This happens only
 * while some filter is selected, the repository is marked busy and a position is known. The points
 * are passed through nearbyPois around that position, and their count is published as remaining
 * state. Busy is cleared after a successful emit.
 */
package app.sellatro.repository

import at.upstream.core.common.Resource
import app.poi.MapPoi
import kotlin.math.min
import kotlinx.coroutines.flow.FlowCollector
import map.FilterOptions
import timber.log.Timber

internal class PoiFlowCollector(
    private val repository: SellatroRepository
) : FlowCollector<Set<MapPoi>> {
    override suspend fun emit(value: Set<MapPoi>) {
        if (repository.filters.value.first == setOf<FilterOptions>() && repository.filters.value.second == setOf<FilterOptions>()) {
            return
        }
        try {
            if (repository.isBusy) {
                repository.position?.let {
                    val sortedPois = nearbyPois(
                        pois = value,
                        latitude = it.latitude,
                        longitude = it.longitude
                    )
                    repository.remainingCount = sortedPois.count()
                    val remaining = sortedPois.size
                    repository.remainingState.emit(repository.remainingCount)
                    // Example: 5 points give 3, 2 give 2, and 0 emits an empty result.
                    val currentFetch = min(remaining, 3)
                    if (currentFetch == 0) {
                        repository.favoriteStations.emit(Resource.empty())
                        // This return leaves emit itself, so busy stays set.
                        return
                    }
                    // Grows by 3 even when fewer points are available.
                    repository.requestCount += 3

                    if (sortedPois.last() is MapPoi.PtStopPoi) {
                        repository.favoriteStations.emit(
                            Resource.success(
                                data = sortedPois.take(currentFetch).toList()
                            )
                        )
                    } else {
                        repository.favoriteStations.emit(
                            Resource.success(
                                data = sortedPois.toList()
                            )
                        )
                    }

                    repository.isBusy = false
                }
            }
        } catch (e: Exception) {
            // Failures go to favoriteSheetMutable and leave busy set.
            repository.favoriteSheetMutable.emit(Resource.error(error = e))
            Timber.e(e, "@poiflow")
        }
    }
}
