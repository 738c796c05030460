/*
 * Fans one query out to search sources supplied when the use case is built through an assisted
 * factory, and streams a growing merged result list. Sources are queried one after another on the
 * default dispatcher, and empty accumulations are dropped.
 */
package at.upstream.salsa.features.search

import at.upstream.salsa.coroutineutils.DispatcherProvider
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.runningReduce
import location.SearchItem
import app.search.SearchSource

class SearchUseCase @AssistedInject constructor(
    val dispatchers: DispatcherProvider,
    @Assisted val searchProviders: List<SearchSource>,
) {
    /**
     * Queries every search provider and emits the accumulated results
     * whenever they are not empty; a failing provider contributes no results.
     */
    fun search(query: String): Flow<List<SearchItem>> =
        execute(query)

    /**
     * With sources returning [a], [], [b], the emissions are [a], [a], [a, b]. If no accumulation
     * is ever non-empty, or there are no sources, a single empty list is emitted.
     */
    fun execute(query: String): Flow<List<SearchItem>> =
        searchProviders
            .asFlow()
            .map { provider ->
                try {
                    // A null result counts as no results, so the reduction always receives a list.
                    provider.search(query) ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            .flowOn(dispatchers.getDefault())
            .runningReduce(::mergeResults)
            .filter { it.isNotEmpty() }
            .onEmpty { emit(emptyList()) }

    fun mergeResults(
        current: List<SearchItem>,
        intermediateResults: List<SearchItem>,
    ): List<SearchItem> = current + intermediateResults

    @AssistedFactory
    interface SearchUseCaseFactory {
        fun create(searchProviders: List<SearchSource>): SearchUseCase
    }
}
