/*
 * Sends a query to all search providers at once on the io scheduler and emits a growing, merged
 * list each time a provider answers. Each new batch is added to the accumulated list, then the
 * list is sorted by source order, grouped by id and collapsed to one entry per id. Empty
 * accumulations are not emitted. If nothing is found, a single empty list is emitted at the end.
 */
package app.support

import at.upstream.citymobil.feature.search.result.SearchItemModel
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import at.upstream.citymobil.feature.search.result.providers.SearchProvider

class SearchRepository(
    private val searchProviders: List<SearchProvider>
) {
    class SearchItemComparator : Comparator<SearchItemModel> {

        override fun compare(o1: SearchItemModel, o2: SearchItemModel): Int {
            // Lower sortOrder comes first. sortedWith is stable, so items from equal sources keep
            // their arrival order.
            return compareValues(o1.source.sortOrder, o2.source.sortOrder)
        }
    }

    private object NonEmptyListPredicate : Predicate<List<SearchItemModel>> {

        override fun test(list: List<SearchItemModel>): Boolean {
            return list.isNotEmpty()
        }
    }

    private fun mergeSearchResults(
        current: List<SearchItemModel>,
        intermediateResults: List<SearchItemModel>
    ): List<SearchItemModel> {
        // groupBy keeps ids in first-appearance order and keeps the sorted order within each
        // group, so deduplicate sees each id's items ordered by source.
        return (current + intermediateResults)
            .sortedWith(SearchItemComparator())
            .groupBy { it.id }
            .flatMap { entry ->
                deduplicate(entry.value)
            }
    }

    fun search(query: String): Flowable<List<SearchItemModel>> = searchAll(query)

    private fun searchAll(query: String): Flowable<List<SearchItemModel>> =
        Maybe.merge(searchProviders.map { it.search(query) })
            .subscribeOn(Schedulers.io())
            .scan(emptyList<SearchItemModel>(), this::mergeSearchResults)
            .filter(NonEmptyListPredicate)
            .defaultIfEmpty(emptyList())

    // Collapses consecutive items with the same id, taking the location of API items
    fun deduplicate(searchItems: List<SearchItemModel>): List<SearchItemModel> {
        // Example: for same-id items [a1, a2] where a2 comes from API, the result is a1 carrying
        // a2's location. If a2 came from another source, it would just be dropped.
        val result = mutableListOf<SearchItemModel>()
        searchItems.forEach {
            val lastElement = result.lastOrNull()
            when {
                lastElement != null && lastElement.id == it.id -> {
                    if (it.source == SearchItemSource.API) {
                        result[result.lastIndex] =
                            lastElement.copy(location = it.location)
                    }
                }
                else -> {
                    result.add(it)
                }
            }
        }
        return result.toList()
    }
}
