package at.upstream.citymobil.feature.search.result.providers

import at.upstream.citymobil.feature.search.result.SearchItemModel
import io.reactivex.rxjava3.core.Maybe

/**
 * One source of search results (favorites, history, the location API, ...). A provider that has
 * nothing for the query completes without a value.
 */
interface SearchProvider {
    fun search(query: String): Maybe<List<SearchItemModel>>
}
