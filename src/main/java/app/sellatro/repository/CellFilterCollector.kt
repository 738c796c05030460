/*
 * Gates camera events with filter selections before they reach the downstream collector. Every
 * event first updates the repository's loading state. It is forwarded only when at least one
 * selection is non-empty and zoom is above 10.
 */
package app.sellatro.repository

import kotlinx.coroutines.flow.FlowCollector
import map.CameraEvent
import map.FilterOptions

internal class CellFilterCollector(
    private val downstream: FlowCollector<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>>,
    private val repository: SellatroRepository
) : FlowCollector<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>> {
    override suspend fun emit(value: Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>) {
        val camera = value.first
        val sets = value.second
        // Example: at zoom 10.0 loading is false, yet the event is still dropped because 10 > 10
        // fails.
        repository.loadingState.emit(camera.boundingBox.googleMapsZoom < 10)

        // Only pass on when some filter is selected and the map is zoomed in far enough
        if (sets.first != setOf<FilterOptions>() || sets.second != setOf<FilterOptions>()) {
            if (camera.boundingBox.googleMapsZoom > 10) {
                downstream.emit(value)
            }
        }
    }
}
