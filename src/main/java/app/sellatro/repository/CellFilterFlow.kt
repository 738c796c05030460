/*
 * Wraps an upstream flow so that each item passes through a CellFilterCollector, which updates
 * loading state and applies the selection and zoom gate.
 */
package app.sellatro.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.CameraEvent
import map.FilterOptions

internal class CellFilterFlow(
    private val upstream: Flow<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>>,
    private val repository: SellatroRepository
) : Flow<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>> {

    override suspend fun collect(collector: FlowCollector<Pair<CameraEvent, Pair<Set<FilterOptions>, Set<FilterOptions>>>>) {
        // Each collect call subscribes to the upstream again with a fresh CellFilterCollector.
        upstream.collect(CellFilterCollector(collector, repository))
    }
}
