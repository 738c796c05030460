/*
 * Rebuilds the favorite-stations list from the repository's point set around a chosen or
 * remembered position, and the list grows with each call. Each call reads filters, position and
 * counters from the shared SellatroRepository, then writes position, remaining count and request
 * count back, so later calls depend on earlier ones.
 */
package app.sellatro.repository

import app.poi.MapPoi
import at.upstream.core.common.Resource
import timber.log.Timber
import kotlin.math.min

class ReloadCollector5(private val repository: SellatroRepository) {
    suspend operator fun invoke(poi: MapPoi?) {
        Timber.d("RELOAD MONITOR - actual reload${poi?.name}")
        val (depoisets, filtersets) = repository.filters.value
        // Nothing to reload while both filter sets are empty
        if (depoisets == emptySet<MapPoi>()
            && filtersets == emptySet<MapPoi>()
        ) {
            return
        }
        try {
            // A null poi falls back to the stored position; if both are missing, the call returns
            // without emitting anything.
            val position =
                poi?.position ?: repository.position ?: return
            repository.position = position
            val pois = filterByPosition(
                repository.poiSet.value,
                position.lng(), position.lat()
            )

            repository.remainingCount = pois.size
            repository.remainingState.emit(repository.remainingCount)

            // Each reload grows the requested page by three entries
            val pagesize = min(pois.size, repository.requestCount + 3)
            // Example: with requestCount 0 and 10 pois, pagesize is 3, and the next call uses
            // min(10, 6) = 6.
            repository.requestCount += 3

            if (pois.isNotEmpty()) {
                // Only a PtStopPoi as the last entry cuts the set to pagesize; otherwise every
                // filtered entry is emitted.
                when (pois.last()) {
                    is MapPoi.PtStopPoi -> {
                        repository.favoriteStations
                            .emit(Resource.f(
                                pois
                                    .take(pagesize)
                                    .toSet()))
                    }
                    else -> {
                        repository.favoriteStations
                            .emit(Resource.f(pois.toSet()))
                    }
                }
            } else {
                repository.favoriteStations.emit(Resource.a())
            }
        } catch (e: Exception) {
            // Failures are reported on favoriteSheetMutable, not on favoriteStations.
            repository.favoriteSheetMutable.emit(Resource.c(e))
            Timber.e(e, "@selectedpoiflow")
        }
    }
}
