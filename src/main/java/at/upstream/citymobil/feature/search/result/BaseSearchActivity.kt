/*
 * Base screen for address search. Subclasses supply the result controller, the search providers
 * and the handlers for chosen items. This class wires the search field to one shared search
 * stream: its results feed the controller, and its loading state drives the progress indicator.
 * Taps on rows come back through the listener overrides and go to the abstract handlers, paired
 * with the current mode where the callback carries one. onCreate must run before setHint or
 * setSearchText, because their non-null lookups depend on the activity_search layout being set.
 */
package at.upstream.citymobil.feature.search.result

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import at.wienerlinien.wienmobillab.R
import at.upstream.citymobil.common.ListUtil
import at.upstream.search.SearchUtil
import at.upstream.core.common.ViewUtils
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.SearchActionListener
import at.upstream.search.SearchResultViewModel
import at.upstream.core.common.Resource
import app.support.AlphaTextWatcher
import app.support.ImeDoneListener
import app.support.SearchRepository
import com.airbnb.epoxy.EpoxyRecyclerView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import at.upstream.core.common.Analytics
import javax.inject.Inject
import java.util.concurrent.TimeUnit

abstract class BaseSearchActivity : BaseActivity(), SearchActionListener {

    /**
     * Through the import this is the search module's view model, not the same-named class of this
     * package; it is created lazily on first access and survives configuration changes.
     */
    val searchResultViewModel: SearchResultViewModel by viewModels()

    @Inject
    lateinit var analytics: Analytics

    /**
     * Subscriptions of the subclasses (location look-ups); disposed with the activity.
     */
    val disposables = CompositeDisposable()

    /**
     * The extended search runs once the "search via Google" row was tapped (the view model's
     * loading flag); until then the basic search request is used.
     */
    val searchConfig = SearchConfig()

    /**
     * An inner class, so each read of isEnabled asks the activity's current view model; nothing is
     * cached.
     */
    inner class SearchConfig {
        val isEnabled: Boolean
            get() = searchResultViewModel.isLoading()
    }

    /**
     * Passed to the controller with every result emission, so a call to setSearchMode affects only
     * results that arrive afterwards.
     */
    var mode: SearchMode = SearchMode.NONE

    enum class SearchMode {
        ROUTE, EDIT, ADD, DIRECTION, NONE
    }

    abstract fun getResultController(): SearchResultController

    abstract fun createSearchProviders(): SearchRepository

    abstract fun onSearchResultSelected(selectedItem: Pair<SearchMode, SearchItemModel>)

    abstract fun onSearchItemClicked(item: SearchItemModel)

    fun setSearchMode(mode: SearchMode) {
        this.mode = mode
    }

    fun setPreFilledText(text: String) = setSearchText(text)

    fun trackScreen(name: String) {
        // Passes the runtime class name, so each concrete subclass reports itself rather than this
        // base class.
        analytics.trackScreen(name, this.javaClass.simpleName)
    }

    /**
     * For screens opened from a list (favourites): a back arrow that closes the screen takes the
     * place of the close button.
     */
    fun setupToolbar() {
        findViewById<ImageView>(R.id.ivClose)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivBack)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
    }

    override fun onAction(pair: Pair<SearchMode, SearchItemModel>) = onSearchResultSelected(pair)

    override fun onItemSelected(item: SearchItemModel) = onSearchItemClicked(item)


    override fun finish() {
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        // Hides the keyboard before the window goes away; the non-null assertion throws if the
        // content view is missing.
        ViewUtils.hideKeyboard(rootView!!)
        super.finish()
        // Zero resources turn off the closing animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Detaches the Epoxy adapter from the list before the base class is destroyed.
        clearAdapter()
        disposables.clear()
        super.onDestroy()
    }

    override fun onItemClick(item: SearchItemModel) {
        // fill edit text with the item's short address
        val shortAddressString = item.location?.properties?.toShortAddressString() ?: ""
        setSearchText(shortAddressString)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: every lookup below uses the non-null assertion and relies on this
        // layout holding these ids.
        setContentView(at.wienerlinien.wienmobillab.R.layout.activity_search)

        with(getResultController()) {
            // Runs before the search subscriptions below, so the controller is bound to the list
            // and the field before any results reach it.
            initialize(findViewById(R.id.rvResults)!!, this@BaseSearchActivity, findViewById(R.id.etSearch)!!) {
                // The extended search runs from the next query on.
                searchResultViewModel.setLoading(true)
                showGoogle(false)
            }
        }

        // create search results list
        val searchFieldObservable = SearchUtil
                .searchAddresses(findViewById<EditText>(R.id.etSearch)!!, createSearchProviders()) { query ->
                    if (query.length < 3) {
                        // A query of fewer than 3 characters, such as "ab", clears the flag again,
                        // so the extended search stays off until the row is tapped again.
                        searchResultViewModel.setLoading(false)
                    }
                }
                .publish()
                .autoConnect()

        // Publish with autoConnect shares one upstream between this subscription and the loading
        // one below, so the providers are queried once per input instead of once per subscriber.
        onDestroyDisposables += searchFieldObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (items, query) -> getResultController().setItems(query, items, mode, searchResultViewModel.isGoogleSearch()) }

        // show/hide loading indicator
        onDestroyDisposables += searchFieldObservable
                // Show the loading indicator delayed
                .debounce(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (items, _) -> showProgress(items is Resource.Loading<*>) }

        findViewById<EditText>(R.id.etSearch)!!.setOnEditorActionListener(ImeDoneListener())

        // scroll listener and data observer for the results list
        findViewById<EpoxyRecyclerView>(R.id.rvResults)!!.addOnScrollListener(ListUtil.createScrollListener())
        // Registered on the controller's adapter, so it is notified of each change to the results
        // data.
        getResultController().adapter.registerAdapterDataObserver(ListUtil.createScrollToTopObserver(findViewById<EpoxyRecyclerView>(R.id.rvResults)!!))

        // close button
        findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener { finish() }

        // enable TextChangedListener for edit text and clear button
        with(findViewById<ImageView>(R.id.ivClear)!!) {
            this@BaseSearchActivity.findViewById<EditText>(R.id.etSearch)!!.addTextChangedListener(AlphaTextWatcher(this))
            // Clearing goes through the field's text, so it passes through the same text listeners
            // as typing.
            setOnClickListener { this@BaseSearchActivity.findViewById<EditText>(R.id.etSearch)!!.setText("") }
        }

        // prefill search text and set focus to the edit text
        setSearchText(this.intent?.extras?.getString("EXTRA_PRE_FILLED_TEXT", null) ?: "")
        findViewById<EditText>(R.id.etSearch)!!.requestFocus()
    }

    fun clearAdapter() {
        findViewById<EpoxyRecyclerView>(R.id.rvResults)?.adapter = null
    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.etSearch)!!.hint = hint
    }

    fun setSearchText(text: String) {
        findViewById<EditText>(R.id.etSearch)!!.apply {
            setText(text)
            // Puts the cursor at the end, e.g. after the 10th character for "Karlsplatz".
            setSelection(text.length)
        }
    }

    fun showProgress(show: Boolean) {
        // Posted to the UI thread so callers on any thread can use it; the progress bar and the
        // idle indicator always show opposite states.
        runOnUiThread {
            findViewById<ProgressBar>(R.id.pbLoading)?.let { ViewUtils.setVisible(it, show) }
            findViewById<View>(R.id.idleIndicator)?.let { ViewUtils.setVisible(it, !show) }
        }
    }

    companion object
}
