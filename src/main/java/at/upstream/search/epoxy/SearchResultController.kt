/*
 * Drives the search result list. setItems stores the query, a Resource with the results, the
 * action mode and the Google-search flag, then schedules a model rebuild. buildModels turns that
 * state into row models. initialize must run before the first build, because it attaches the
 * adapter and sets the listener and the Google click handler that the rows receive.
 */
package at.upstream.search.epoxy

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.core.common.LayoutModel
import at.upstream.core.common.Resource
import at.upstream.core.ui.Dimension
import at.upstream.core.ui.DividerDecoration
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.search.R
import at.upstream.search.SearchActionListener
import com.airbnb.epoxy.EpoxyController

open class SearchResultController : EpoxyController() {

    lateinit var searchResultListener: SearchActionListener
    private lateinit var onSearchViaGoogle: View.OnClickListener
    /**
     * Starts as loading with no data, so builds before the first setItems add no models.
     */
    private var items: Resource<List<SearchItemModel>> = Resource.loading(null)
    var itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE
    var query = ""

    private var showGoogleSearch = false

    override fun buildModels() {
        val list = items.data ?: emptyList()
        // With no data, the empty-state row appears only on success. Loading or error with no data
        // renders nothing, and the Google row is skipped as well.
        if (list.isEmpty()) {
            if (items.isSuccess()) {
                LayoutModel(layoutResId = R.layout.search_empty_item)
                    .id("empty")
                    .addTo(this)
            }
            return
        }

        // if our state is not loading, show the items
        if (items !is Resource.Loading) {
            buildResultModels(list)
        }

        // Added after the results. It also appears for a loading state that carries non-empty
        // data, where no result rows are built.
        if (showGoogleSearch) {
            buildGoogleSearchModel()
        }
    }

    /**
     * Each id joins the item id and its source, so equal ids coming from two sources still give
     * distinct models.
     */
    open fun buildResultModels(items: List<SearchItemModel>) {
        items.forEachIndexed { _, item ->
            SimpleSearchResultModel()
                .id("searchItem-${item.id}-${item.source}")
                .item(item)
                .itemAction(itemAction)
                .searchResultListener(searchResultListener)
                .addTo(this)
        }
    }

    private fun buildGoogleSearchModel() {
        SearchGoogleModel()
            .id("searchGoogle")
            .setClickListener(onSearchViaGoogle)
            .addTo(this)
    }

    fun initialize(
        resultsView: RecyclerView,
        searchResultListener: SearchActionListener,
        editText: EditText,
        onSearchViaGoogle: View.OnClickListener
    ) {
        with(resultsView) {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchResultController.adapter
            val divider = DividerDecoration(
                this.context, Dimension.Px(20), Dimension.Px(20)
            )
            addItemDecoration(divider)
            setHasFixedSize(false)
        }
        this@SearchResultController.searchResultListener = searchResultListener
        // Wraps the caller's handler. After it runs, the edit text is set to its own current text
        // and the cursor is moved to the end.
        this@SearchResultController.onSearchViaGoogle = View.OnClickListener {
            onSearchViaGoogle.onClick(it)
            editText.setText(editText.text)
            editText.setSelection(editText.text.length)
        }
    }

    fun setItems(
        query: String,
        items: Resource<List<SearchItemModel>>,
        itemAction: BaseSearchActivity.SearchMode = BaseSearchActivity.SearchMode.NONE,
        showGoogleSearch: Boolean = false
    ) {
        this@SearchResultController.query = query
        this@SearchResultController.items = items
        this@SearchResultController.itemAction = itemAction
        this@SearchResultController.showGoogleSearch = showGoogleSearch
        // A delayed build lets several setItems calls in quick succession collapse into a single
        // rebuild after 50 ms.
        requestDelayedModelBuild(50)
    }

    /**
     * Only stores the flag and requests no rebuild, so it shows at the next build. setItems
     * overwrites it with its own showGoogleSearch argument.
     */
    fun showGoogle(showGoogleSearch: Boolean) {
        this.showGoogleSearch = showGoogleSearch
    }
}
