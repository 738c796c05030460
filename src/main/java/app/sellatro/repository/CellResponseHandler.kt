/*
 * Handles a cell response paired with two filter selections. The first selection drives a location
 * search in that cell and the second a vehicle search. The mapped points of interest are merged
 * into one set and emitted to the repository's poiSet.
 */
package app.sellatro.repository

import app.poi.MapPoi
import app.poi.toPoi
import app.poi.toVehiclePoi
import at.upstream.sellatro.resource.api.model.CellResponse
import map.FilterOptions
import timber.log.Timber

internal class CellResponseHandler(
    private val repository: SellatroRepository
) : suspend (Pair<CellResponse, Pair<Set<FilterOptions>, Set<FilterOptions>>>) -> Unit {
    override suspend fun invoke(value: Pair<CellResponse, Pair<Set<FilterOptions>, Set<FilterOptions>>>) {
        try {
            val result = mutableSetOf<MapPoi>()
            val selectionStations = value.second.first
            // An empty station selection skips the location search.
            if (selectionStations.isNotEmpty()) {
                repository.searchLocationsFor(
                    cell = value.first,
                    selection = selectionStations
                ).map { poi ->
                    poi.toPoi()
                }.toSet().let { result.addAll(it) }
            }

            val selectionVehicle = value.second.second
            if (selectionVehicle.isNotEmpty()) {
                repository.searchVehiclesFor(
                    cell = value.first,
                    selection = selectionVehicle
                ).map { poi ->
                    poi.toVehiclePoi()
                }.let { result.addAll(it) }
            }
            // Emitted even when both selections are empty, as an empty set. An exception instead
            // skips the emit and is only logged.
            repository.poiSet.emit(result)
        } catch (throwable: Exception) {
            Timber.e(throwable, "@cellrespo")
        }

    }


}
