/*
 * Runs the shared search screen as an address picker backed only by AddressSearchProvider over the
 * injected LocationApi. onCreate sets the mode, prefilled text, hint and locate icon from intent
 * extras. Picking an item returns its location fields as an AddressReference under EXTRA_RESULT
 * with RESULT_OK, then closes the screen.
 */
package at.upstream.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.support.AddressReference
import app.support.LocationApi
import app.support.SearchRepository
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.core.common.createDisposableDelegate
import at.upstream.search.providers.AddressSearchProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchAddressActivity : BaseSearchActivity() {

    /**
     * Field-injected by Hilt and read in createProviders to back the address provider.
     */
    @Inject
    lateinit var locationSearchApi: LocationApi

    private var locationSearchDisposable by createDisposableDelegate()

    override fun createProviders(): SearchRepository {
        return SearchRepository(
            listOf(
                AddressSearchProvider(locationSearchApi)
            )
        )
    }

    override fun onAction(pair: Pair< SearchMode, SearchItemModel>) {
        // Calling onAction always throws; onCreate puts this screen in SearchMode.NONE.
        throw IllegalStateException("Actions not supported")
    }

    override fun onItemSelected(item: SearchItemModel) {
        // Each field is null when the item has no location or no properties.
        val address = AddressReference(
            street = item.location?.properties?.street,
            houseNumber = item.location?.properties?.houseNumber,
            city = item.location?.properties?.city,
            zip = item.location?.properties?.zip,
            country = item.location?.properties?.country,
            geometry = item.location?.geometry?.coordinates
        )
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(EXTRA_RESULT, address)
        )
        // The result is set before finish so the calling screen receives it.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSearchMode(SearchMode.NONE)

        intent?.extras?.getString(EXTRA_PRE_FILLED_TEXT, null)?.let {
            setPreFilledText(it)
        }

        // When the hint extra is missing, the hint is set to an empty string.
        intent?.extras?.getString(EXTRA_HINT_TEXT, null)?.let {
            setHintText(it)
        } ?: setHintText("")

        // The extra defaults to true, so the icon is hidden only when a caller passes false
        // explicitly.
        intent?.extras?.let { bundle ->
            if (!bundle.getBoolean(EXTRA_SHOW_LOCATE_ICON, true)) {
                hideLocateIcon()
            }
        }

        // hide locate icon
        searchResultViewModel.setLocateIconVisible(false)
    }

    override fun onStop() {
        super.onStop()
        // Releases the location search subscription each time the activity stops.
        locationSearchDisposable.dispose()
    }

    companion object {
        const val EXTRA_RESULT = "extra_result"
        const val EXTRA_SHOW_LOCATE_ICON = "EXTRA_SHOW_LOCATE_ICON"
        const val EXTRA_PRE_FILLED_TEXT = "EXTRA_PRE_FILLED_TEXT"
        const val EXTRA_HINT_TEXT = "EXTRA_HINT_TEXT"
    }
}
