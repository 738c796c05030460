/*
 * Turns each search result into one station result row that carries the shared item action and
 * result listener. The row id joins item id and source, so "searchItem-7-FAVORITES" and
 * "searchItem-7-HISTORY" stay distinct.
 */
package at.upstream.citymobil.feature.search

import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.epoxy.SearchResultController

class StationSearchResultController : SearchResultController() {

    override fun buildResultModels(items: List<SearchItemModel>) {
        items.forEach { result ->
            StationSearchResultModel()
                .id("searchItem-" + result.id + "-" + result.source)
                .item(result)
                .itemAction(itemAction)
                .searchResultListener(searchResultListener)
                .addTo(this)
        }
    }
}
