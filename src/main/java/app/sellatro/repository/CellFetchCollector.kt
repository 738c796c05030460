/*
 * Fetches cells for each camera event's bounding box and emits them, paired with the event's
 * unchanged filter selections, into the repository's cellFilters.
 */
package app.sellatro.repository

import kotlinx.coroutines.flow.FlowCollector
import map.CameraEvent
import map.FilterOptions
import timber.log.Timber

internal class CellFetchCollector(
    private val repository: SellatroRepository
) : FlowCollector<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>> {
    override suspend fun emit(value: Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>) {
        try {
            repository.fetchCellsFor(value.first.boundingBox).let {
                repository.cellFilters.emit(
                    Pair(
                        it,
                        value.second
                    )
                )
            }
        } catch (e: Exception) {
            // A failed fetch or emit is only logged, and nothing reaches cellFilters for that
            // event.
            Timber.e(e, "@cell")
        }
    }
}
