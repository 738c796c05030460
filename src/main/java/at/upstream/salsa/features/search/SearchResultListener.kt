/*
 * Callbacks for a search item being clicked or selected.
 */
package at.upstream.salsa.features.search

import location.SearchItem

interface SearchResultListener {

    fun onItemClicked(searchItem: SearchItem)

    fun onItemSelected(searchItem: SearchItem)
}
