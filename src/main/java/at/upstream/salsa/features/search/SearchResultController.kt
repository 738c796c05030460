/*
 * Turns the latest search Result into Epoxy models for the results list. setItems records the
 * query, result and nearby locations and requests a rebuild. buildModels then shows search items,
 * a no-results layout, or the nearby section. The nearby section lists nearby items or a prompt
 * whose click calls onEnableLocationClicked or onAskPermissionClicked, which callers set.
 */
package at.upstream.salsa.features.search

import at.upstream.salsa.R
import at.upstream.salsa.features.search.nearby.NearbyLocations
import com.airbnb.epoxy.EpoxyController
import location.SearchItem
import app.search.epoxy.SearchResultModel
import app.ui.models.LayoutModel

internal class SearchResultController(private val searchResultListener: SearchResultListener) :
    EpoxyController() {
    var query = ""
    var onAskPermissionClicked: (() -> Unit)? = null
    private var result: Result = Result.Loading
    var onEnableLocationClicked: (() -> Unit)? = null
    /**
     * The setter rebuilds only when the new value differs, so setting the same locations again
     * adds no extra build.
     */
    private var closestLocations: NearbyLocations = NearbyLocations.Empty
        set(value) {
            if (field != value) {
                field = value
                requestModelBuild()
            }
        }
    private var isApiSearch = false

    fun setItems(result: Result) {
        // Any non-search result resets the query to empty, which is what lets buildModels show the
        // nearby section.
        query = (result as? Result.Search)?.query ?: ""
        this.result = result
        isApiSearch = true
        this.closestLocations = (result as? Result.Nearby)?.locations ?: NearbyLocations.Empty
        requestModelBuild()
    }

    override fun buildModels() {
        val searchItems = (result as? Result.Search)?.items ?: emptyList()
        // Example: Search("abc", empty) shows the no-results layout. Nearby gives an empty query
        // and the nearby section. Error or Loading also empty the query and, with nearby reset to
        // Empty, show nothing.
        if (searchItems.isEmpty()) {
            if (query.isEmpty()) {
                bindCloseBy(closestLocations)
            } else if (result is Result.Search) {
                LayoutModel(R.layout.search_no_results)
                    .id("empty")
                    .addTo(this)
            }
            return
        }
        buildResultModels(searchItems)
    }

    private fun buildResultModels(searchItems: List<SearchItem>) {
        searchItems.forEach {
            SearchResultModel().also { model ->
                model.item = it
                model.searchResultListener = searchResultListener
            }
                .id("searchItem-${it.id}")
                .addTo(this)
        }
    }

    private fun bindCloseBy(closestLocations: NearbyLocations) {
        when (closestLocations) {
            is NearbyLocations.Result -> {
                buildResultModels(closestLocations.list)
                // buildResultModels adds nothing for an empty list, so only the placeholder
                // appears.
                if (closestLocations.list.isEmpty()) {
                    LayoutModel(R.layout.search_no_stops_nearby)
                        .id("closeItemsEmpty")
                        .addTo(this)
                }
            }
            is NearbyLocations.LocationDisabled -> {
                LayoutModel(R.layout.search_enable_location) { onEnableLocationClicked?.invoke() }
                    .id("locationDisabled")
                    .addTo(this)
            }
            is NearbyLocations.PermissionMissing -> {
                LayoutModel(R.layout.search_enable_location) { onAskPermissionClicked?.invoke() }
                    .id("permissionMissing")
                    .addTo(this)
            }
            NearbyLocations.Empty -> {
            }
            NearbyLocations.Loading -> {
            }
        }
    }
}
