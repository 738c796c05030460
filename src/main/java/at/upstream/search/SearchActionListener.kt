/*
 * Callbacks from the search screen for selecting or clicking a SearchItemModel, and for actions
 * that pair a search mode with an item.
 */
package at.upstream.search

import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.SearchItemModel

interface SearchActionListener {
    fun onItemSelected(item: SearchItemModel)
    fun onAction(pair: Pair< BaseSearchActivity.SearchMode, SearchItemModel>)
    fun onItemClick(item: SearchItemModel)
}
