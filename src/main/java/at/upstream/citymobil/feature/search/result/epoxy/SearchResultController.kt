/*
 * Builds the Epoxy rows for a search screen from state pushed in through its setters: the query, a
 * Resource of result items, the item action mode, a flag for a web-search row, and the
 * nearby-location state. setItems stores the first four together and schedules a rebuild, and
 * assigning a different closestLocations rebuilds at once. setQuery, showGoogle and the listener
 * setters only store values, which take effect at the next build. buildModels chooses nearby
 * content, an empty-result row, or the result rows plus the optional search row.
 */
package at.upstream.citymobil.feature.search.result.epoxy

import android.view.View
import at.wienerlinien.wienmobillab.R
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.nearby.NearbyLocations
import at.upstream.util.Resource
import com.airbnb.epoxy.EpoxyController
import app.shared.core.ui.epoxy.layout.LayoutItemModel
import at.upstream.salsa.features.search.SearchResultListener
import app.shared.core.feature.search.result.epoxy.GoogleSearchModel
import app.shared.core.feature.search.result.epoxy.SearchResultItemModel

class SearchResultController : EpoxyController() {

    /**
     * Click handler for the web-search row. It is lateinit, so setOnClickListener must run before
     * any build with showGoogleSearch true, or reading it throws.
     */
    private lateinit var listener: View.OnClickListener
    /**
     * Passed to every result row and every nearby row, so setSearchResultListener must run before
     * the first build that adds any rows.
     */
    private lateinit var searchResultListener: SearchResultListener
    /**
     * Both callbacks are invoked through a safe call, so leaving one null makes its row click do
     * nothing.
     */
    private var onAskPermissionClicked: (() -> Unit)? = null
    private var onEnableLocationClicked: (() -> Unit)? = null
    /**
     * An empty query, together with no result items, switches the list to nearby-location content.
     */
    private var query = ""
    private var isApiSearch = false

    /** Actual set of items we want to display. */
    private var items: Resource<List<SearchItemModel>> = Resource.empty(null)

    /** The action passed to each search result item. */
    private var itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE
    private var showGoogleSearch = false

    /**
     * When search is empty this provides a snapshot of locations around you
     */
    var closestLocations: NearbyLocations = NearbyLocations.Empty
        set(value) {
            // Setting an equal state again skips the rebuild. Result compares by its list, so a
            // new Result with an equal list is also skipped.
            if (field != value) {
                field = value
                requestModelBuild()
            }
        }

    override fun buildModels() {
        // A Resource without data is treated the same as an empty result list.
        val list = items.data ?: emptyList()
        when {
            list.isEmpty() -> {
                when {
                    // This case is checked first, so with no items and an empty query the nearby
                    // content shows even if the load succeeded.
                    query.isEmpty() -> {
                        bindCloseBy(closestLocations)
                    }
                    // A non-empty query with no items that is not a success adds no rows, so the
                    // list stays blank.
                    items.isSuccess -> {
                        LayoutItemModel(R.layout.item_search_empty)
                            .id("empty")
                            .addTo(this)
                    }
                }
            }
            else -> {
                // A Loading resource that still carries data hides its rows, while the web-search
                // row can still be added below.
                if (items !is Resource.Loading) {
                    buildResultModels(list)
                }
                if (showGoogleSearch) {
                    buildGoogleSearchModel()
                }
            }
        }
    }

    /**
     * A Result adds one row per nearby item, or a placeholder when its list is empty. Both
     * missing-location states reuse one layout and differ only in id and callback, and Empty or
     * Loading add nothing.
     */
    private fun bindCloseBy(closestLocations: NearbyLocations) {
        when (closestLocations) {
            is NearbyLocations.Result -> {
                buildResultModels(closestLocations.list)
                if (closestLocations.list.isEmpty()) {
                    LayoutItemModel(R.layout.item_search_nearby_locations_empty)
                        .id("closeItemsEmpty")
                        .addTo(this)
                }
            }
            is NearbyLocations.LocationDisabled -> {
                LayoutItemModel(R.layout.item_search_nearby_locations_no_permission) {
                    onEnableLocationClicked?.invoke()
                }
                    .id("locationDisabled")
                    .addTo(this)
            }
            is NearbyLocations.PermissionMissing -> {
                LayoutItemModel(R.layout.item_search_nearby_locations_no_permission) {
                    onAskPermissionClicked?.invoke()
                }
                    .id("permissionMissing")
                    .addTo(this)
            }
            is NearbyLocations.Empty,
            is NearbyLocations.Loading -> {
                /* no-op */
            }
        }
    }

    private fun buildGoogleSearchModel() {
        GoogleSearchModel()
            .id("searchGoogle")
            .clickListener(listener)
            .addTo(this)
    }

    /**
     * Ids join type and id, so items of different types that share an id still get distinct Epoxy
     * ids.
     */
    private fun buildResultModels(items: List<SearchItemModel>) {
        for (model in items) {
            SearchResultItemModel()
                .id("searchItem-${model.type}-${model.id}")
                .searchItem(model)
                .itemAction(itemAction)
                .searchResultListener(searchResultListener)
                .addTo(this)
        }
    }

    // region binding

    fun getOnAskPermissionClicked(): (() -> Unit)? {
        return onAskPermissionClicked
    }

    fun getOnEnableLocationClicked(): (() -> Unit)? {
        return onEnableLocationClicked
    }

    fun getQuery(): String {
        return query
    }

    fun setItems(
        query: String,
        items: Resource<List<SearchItemModel>>,
        itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE,
        showGoogleSearch: Boolean = false
    ) {
        this.query = query
        this.items = items
        this.itemAction = itemAction
        this.showGoogleSearch = showGoogleSearch
        // Epoxy cancels a pending delayed build when a new one is requested, so rapid calls within
        // 50 ms produce one build with the latest state.
        requestDelayedModelBuild(50)
    }

    //endregion

    //region external listener

    fun setOnAskPermissionClicked(onAskPermissionClicked: (() -> Unit)?) {
        this.onAskPermissionClicked = onAskPermissionClicked
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun setOnEnableLocationClicked(onEnableLocationClicked: (() -> Unit)?) {
        this.onEnableLocationClicked = onEnableLocationClicked
    }

    /**
     * No rebuild is requested here; the new query only matters at the next build.
     */
    fun setQuery(query: String) {
        this.query = query
    }

    fun setSearchResultListener(listener: SearchResultListener) {
        this.searchResultListener = listener
    }

    fun showGoogle(showGoogleSearch: Boolean) {
        this.showGoogleSearch = showGoogleSearch
    }
    //endregion
}
