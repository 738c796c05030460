/*
 * Passes each collected resource of grouped route items, unchanged, to the repository's
 * favoriteSheetMutable flow. This lets the class serve as the collector of a source flow.
 */
package app.sellatro.repository

import app.poi.RouteItem
import at.upstream.core.common.Resource
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardCollector(private val sellatro: SellatroRepository) : FlowCollector<Resource<MutableMap<String, out MutableList<RouteItem>>>> {

    override suspend fun emit(value: Resource<MutableMap<String, out MutableList<RouteItem>>>) {
        forwardResource(value)
    }

    private suspend fun forwardResource(resource: Resource<MutableMap<String, out MutableList<RouteItem>>>) {
        sellatro.favoriteSheetMutable.emit(resource)
    }
}
