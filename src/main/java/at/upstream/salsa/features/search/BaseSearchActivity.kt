/*
 * Runs a search screen. Each edit in the text field is sent to SearchResultViewModel. The view
 * model's result stream then drives the list that SearchResultController manages, the progress
 * indicator and the accessibility announcements. Query changes from the view model are written
 * back into the field, and location errors start a system resolution flow. Item clicks reach the
 * view model through the SearchResultListener callback. Permission prompts started from the list
 * come back through onRequestPermissionsResult. onCreate attaches the adapter before any observer
 * starts, so the first results land in a list that is already wired.
 */
package at.upstream.salsa.features.search

import dagger.hilt.android.AndroidEntryPoint

import androidx.appcompat.app.AppCompatActivity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.Slide
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.nullableAdapter
import app.ui.binding.SearchListBinding
import at.upstream.salsa.base.recyclerview.Dimension
import at.upstream.salsa.base.recyclerview.DividerDecoration2
import at.upstream.salsa.features.search.nearby.NearbyLocations
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.LocationUtil
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.observe
import at.upstream.salsa.util.setInvisible
import at.upstream.salsa.util.setVisible
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import location.SearchItem

@AndroidEntryPoint(AppCompatActivity::class)
abstract class BaseSearchActivity : Hilt_BaseSearchActivity(), SearchResultListener {
    private val binding by lazy { SearchListBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<SearchResultViewModel>()

    private val controller by lazy { SearchResultController(this) }
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupResults()
        setupSearchField()
        setupBackButton()
        setupCloseButton()

        observeQuery()
        observeSearchResults()
        observeResolution()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the location request started from the list is handled here; any other request code
        // goes to the superclass.
        if (requestCode == LOCATION_REQUEST_CODE) {
            if (permissions.isEmpty()) {
                // If user interaction was interrupted, the permission request will be cancelled and you will
                // receive empty arrays.
                return
            }
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // permission was granted
                viewModel.refreshLocations()
            } else {
                // Only the first entry is inspected, because this request asks for a single
                // permission.
                val permission = permissions.first()
                val shouldWeAsk = ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                if (!shouldWeAsk) {
                    // the user has chosen not to be asked again
                    LocationUtil.showLocationPermissionDialog(this)
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            binding.searchProgress.setVisible()
        } else {
            binding.searchProgress.setInvisible()
        }
    }

    fun setupCloseButton() {
        binding.searchEndIcon.setOnClickListener {
            viewModel.clearSearch()
        }
    }

    fun setupBackButton() {
        binding.searchStartIcon.setOnClickListener {
            finish()
        }
    }

    /**
     * Every edit, including text written back by observeQuery, triggers a search with the whole
     * field content. onCreate ignores the returned focus result.
     */
    fun setupSearchField(): Boolean {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // not interested
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // not interested
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.search(s.toString())
            }
        })
        binding.searchInput.setOnEditorActionListener(EditorActionListener())
        return binding.searchInput.requestFocus()
    }

    fun setupResults() {
        binding.searchResults.layoutManager = LinearLayoutManager(this)
        binding.searchResults.nullableAdapter = controller.adapter
        binding.searchResults.addOnScrollListener(SearchScrollListener())
        binding.searchResults.addItemDecoration(DividerDecoration2(this, Dimension.Dp2(16f), Dimension.Dp2(16f)))
        // The observer watches the same adapter the list displays, so insertions at the top scroll
        // the list back to the first row.
        controller.adapter.registerAdapterDataObserver(ScrollToTopObserver(binding.searchResults))
        // The method reference reads viewModel once, here, and the controller keeps only that
        // bound reference.
        controller.onEnableLocationClicked = viewModel::enableLocationCheck

        controller.setupPermissionRequest()
    }

    private fun SearchResultController.setupPermissionRequest() {
        // The system prompt is tagged with LOCATION_REQUEST_CODE so that its answer is routed back
        // to onRequestPermissionsResult.
        onAskPermissionClicked = {
            ActivityCompat.requestPermissions(
                this@BaseSearchActivity,
                arrayOf(ACCESS_FINE_LOCATION),
                LOCATION_REQUEST_CODE
            )
        }
    }

    fun observeSearchResults() {
        viewModel.results.observe(this) {
            // Every emission, Loading included, replaces the controller's items. The progress
            // indicator is shown only while the result is Loading.
            controller.setItems(it)
            setLoading(it is Result.Loading)
        }

        // Announce only search results and resolved nearby locations
        viewModel.results.filter { it is Result.Search || (it as? Result.Nearby)?.locations is NearbyLocations.Result }
            .distinctUntilChanged()
            .observe(this) {
                // The filter above ensures that Nearby values reaching this point hold
                // NearbyLocations.Result, so the cast succeeds. distinctUntilChanged stops an
                // equal result from being announced twice. For a Search with 3 items, 3 is passed
                // both as the plural selector and as the format argument.
                val message: String? = when (it) {
                    is Result.Search -> resources.getQuantityString(R.plurals.searchResults, it.items.size, it.items.size)
                    is Result.Nearby -> resources.getQuantityString(
                        R.plurals.nearbyLocations,
                        (it.locations as NearbyLocations.Result).list.size,
                        (it.locations).list.size
                    )

                    else -> {
                        null
                    }
                }

                message?.let {
                    binding.searchResults.announceForAccessibility(
                        message
                    )
                }
            }
    }

    fun observeQuery() {
        viewModel.observeQuery().observe(this) {
            // Skipping identical text keeps the write-back from moving the cursor. It also keeps
            // the text watcher from firing and sending the same query to search again.
            if (it != binding.searchInput.text.toString()) {
                binding.searchInput.setText(it)
                // Puts the cursor after the last character, for example at 5 for "hello".
                binding.searchInput.setSelection(it.length)
            }
        }
    }

    fun observeResolution() {
        viewModel.observeLocationErrors().observe(this) {
            val status = it

            // The outcome of the resolution is delivered under ENABLE_GPS_REQUEST_CODE.
            status.startResolutionForResult(this, ENABLE_GPS_REQUEST_CODE)
        }
    }

    override fun onItemClicked(item: SearchItem) {
        viewModel.selectItem(item)
    }

    override fun finish() {
        // Hides the keyboard before the window closes. A zero-duration slide from the start edge
        // makes the exit immediate, and it has to be set before super.finish so that it applies.
        findViewById<ViewGroup>(android.R.id.content)?.hideKeyboard()
        window.exitTransition = Slide().apply {
            duration = 0
            slideEdge = Gravity.START
        }
        super.finish()
    }

    inner class ScrollToTopObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {

        /**
         * Scrolls only when the insertion starts at position 0. New results at the top stay
         * visible, while insertions further down leave the scroll position alone.
         */
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val position = positionStart
            if (position == 0) {
                recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
    }

    inner class SearchScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(
            rv: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(rv, newState)
            // Focus is cleared and the keyboard hidden as soon as the user starts dragging.
            // Settling and idle state changes do nothing here.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                rv.clearFocus()
                rv.hideKeyboard()
            }
        }
    }

    companion object {
        /**
         * These request codes tell this class's permission request and location resolution request
         * apart in their result callbacks.
         */
        private const val LOCATION_REQUEST_CODE = 2133
        private const val ENABLE_GPS_REQUEST_CODE = 2134
    }
}
