/*
 * Runs an address search screen on top of BaseSearchActivity and returns the picked address to its
 * caller. createIntent packs optional pre-filled text and a hint, and onCreate applies them, sets
 * the search mode to NONE and hides the locate icon. Queries go through one AddressSearchProvider
 * backed by the injected location API. Tapping a result turns its location feature into an
 * AddressReference, returns it under EXTRA_RESULT with RESULT_OK and finishes the screen.
 */
package at.upstream.citymobil.feature.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.search.providers.AddressSearchProvider
import at.upstream.search.epoxy.SearchResultController
import app.support.LocationApi
import app.support.SearchRepository
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.citymobil.repository.MapRepository
import at.upstream.core.common.createDisposableDelegate
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject

@AndroidEntryPoint(BaseSearchActivity::class)
class SearchAddressActivity : Hilt_SearchAddressActivity() {

    /**
     * This is disposed in onStop.
     */
    private var locationSearchDisposable: Disposable by createDisposableDelegate()

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var locationSearchApi: LocationApi

    private val searchResultController = SearchResultController()

    override fun getResultController() = searchResultController

    // Each query string becomes a request searched by AddressSearchProvider.
    override fun createSearchProviders(): SearchRepository =
        SearchRepository(listOf(AddressSearchProvider(locationSearchApi)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSearchMode(BaseSearchActivity.SearchMode.NONE)

        intent?.extras?.getString(EXTRA_PRE_FILLED_TEXT, null)?.let { preFilledText ->
            setSearchText(preFilledText)
        }

        // A missing hint becomes an empty string.
        setHint(intent?.extras?.getString(EXTRA_HINT_TEXT, null) ?: "")

        // The address search offers no locate icon.
        searchResultViewModel.setLocateIconVisible(false)
    }

    override fun onStop() {
        super.onStop()
        locationSearchDisposable.dispose()
    }

    override fun onSearchResultSelected(selectedItem: Pair<BaseSearchActivity.SearchMode, SearchItemModel>) {
        // Every search mode reaches the else branch, so any selection routed here throws.
        when (selectedItem.first) {
            else -> throw IllegalStateException("Actions not supported")
        }
    }

    override fun onSearchItemClicked(item: SearchItemModel) {
        val feature: Feature? = item.location
        // A missing location or missing properties leaves the matching fields null. The house
        // number is stored as the detail.
        val extra_result = AddressReference(street = feature?.properties?.street, detail = feature?.properties?.houseNumber,
                city = feature?.properties?.city, zip = feature?.properties?.zip, country = feature?.properties?.country)
        val data: Intent? = Intent().putExtra(EXTRA_RESULT, extra_result)

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        private const val EXTRA_PRE_FILLED_TEXT = "EXTRA_PRE_FILLED_TEXT"
        /**
         * Callers use this public key to read the AddressReference back from the result Intent.
         */
        const val EXTRA_RESULT = "extra_result"
        private const val EXTRA_HINT_TEXT = "EXTRA_HINT_TEXT"

        /**
         * Null arguments are stored as null extras. onCreate then skips a null pre-filled text and
         * shows an empty hint.
         */
        fun createIntent(context: Context, preFilledText: String?, hintText: String?): Intent =
                Intent(context, SearchAddressActivity::class.java).apply {
                    putExtra(EXTRA_PRE_FILLED_TEXT, preFilledText)
                    putExtra(EXTRA_HINT_TEXT, hintText)
                }
    }
}
