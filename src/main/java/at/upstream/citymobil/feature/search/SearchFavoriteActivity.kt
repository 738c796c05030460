/*
 * Lets the user search for a location to store as a favorite. History and API providers supply the
 * results, with no favorites provider. Clicking a result saves it to history, publishes it through
 * FavoriteRepository's subjects, and returns RESULT_OK with a code telling the caller which screen
 * to open. onCreate restyles the search bar and pre-fills the query from the favorite currently
 * held in favoriteSubject. Result selection is ignored, so only item clicks act.
 */
package at.upstream.citymobil.feature.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.common.isStation
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.BaseSearchActivity.SearchMode
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import dagger.hilt.android.AndroidEntryPoint
import app.history.saveToHistory
import javax.inject.Inject
import app.support.LocationApi
import app.support.SearchRepository

@AndroidEntryPoint(BaseSearchActivity::class)
class SearchFavoriteActivity : Hilt_SearchFavoriteActivity() {

    @Inject
    lateinit var historySearchProvider: HistorySearchProvider

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var upstreamDatabase: UpstreamDatabase

    @Inject
    lateinit var locationSearchApi: LocationApi

    @Inject
    lateinit var locationFactory: LocationFactory

    private val searchResultController: SearchResultController = StationSearchResultController()

    override fun getResultController() = searchResultController

    /**
     * Same API request switch as the route search, evaluated per query.
     */
    override fun createSearchProviders(): SearchRepository = SearchRepository(
        listOf(
            historySearchProvider,
            ApiSearchProvider(locationSearchApi) {
                if (searchConfig.isEnabled) {
                    locationFactory.createSearchRequest(it)
                } else {
                    locationFactory.createBasicSearchRequest(it)
                }
            }
        )
    )

    /**
     * Only item clicks matter on this screen.
     */
    override fun onSearchResultSelected(selectedItem: Pair<SearchMode, SearchItemModel>) {
        // Nothing to do here
    }

    override fun onSearchItemClicked(item: SearchItemModel) {
        item.saveToHistory(upstreamDatabase, favoriteRepository)
        // Without a location, no result is set, so the caller receives the default
        // RESULT_CANCELED.
        item.location?.let {
            favoriteRepository.featureSubject.onNext(Resource.success(it))
            // Only when no favorite is being edited is one looked up by uniqueId in
            // favoritesSubject. If the lookup misses, success(null) is published.
            if (favoriteRepository.favoriteSubject.value?.data == null) {
                val favoriteModel = favoriteRepository.favoritesSubject.value?.get(it.uniqueId)
                favoriteRepository.favoriteSubject.onNext(Resource.success(favoriteModel))
            }
            // RESULT_OPEN_FRAGMENT is 1 for a station and 2 for any other location.
            if (it.isStation()) {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("RESULT_OPEN_FRAGMENT", 1)
                    }
                )
            } else {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("RESULT_OPEN_FRAGMENT", 2)
                    }
                )
            }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first so the views looked up below already exist.
        super.onCreate(savedInstanceState)
        val llSearch =
            findViewById<LinearLayout>(at.wienerlinien.wienmobillab.R.id.llSearch)!!
        val flSearchBar = findViewById<FrameLayout>(at.wienerlinien.wienmobillab.R.id.flSearchBar)!!
        val ivBack = findViewById<ImageView>(at.wienerlinien.wienmobillab.R.id.ivBack)!!

            // Clears the padding and background the shared layout would otherwise apply.
            llSearch.setPadding(0, 0, 0, 0)
            llSearch.setBackgroundResource(at.wienerlinien.wienmobillab.R.color.settings_bg)
            flSearchBar.setBackgroundResource(at.wienerlinien.wienmobillab.R.color.white)

        setupToolbar()

        // Fixes the bar height and the back button width at 60dp each.
        val layoutParams = flSearchBar.layoutParams.apply {
            height = ViewUtils.dpToPx(60)
        }
        flSearchBar.layoutParams = layoutParams
        val ivBackParam = ivBack.layoutParams.apply {
            width = ViewUtils.dpToPx(60)
        }
        ivBack.layoutParams = ivBackParam

        // Pre-fill priority: the full address if it is non-blank, then the description, then the
        // title, then an empty string. The last three apply only when the favorite has a feature.
        // For example, an address of "   " is blank, so a non-null description is used instead.
        val fullAddress = favoriteRepository.favoriteSubject.value?.data?.feature?.properties?.toFullAddressString()
        if (fullAddress == null || fullAddress.isBlank()) {
            val text = favoriteRepository.favoriteSubject.value?.data?.feature?.properties?.description
            var preFilledText = ""
            if(favoriteRepository.favoriteSubject.value?.data?.feature != null && text != null){
                preFilledText = text
            }else if(favoriteRepository.favoriteSubject.value?.data?.feature != null){
                preFilledText = favoriteRepository.favoriteSubject.value?.data?.feature?.properties?.title ?: ""
            }
            setPreFilledText(preFilledText)
        }else{
            setPreFilledText(fullAddress)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume, not only on first creation.
        trackScreen("FavoriteSearch")
    }

    companion object {
        fun createIntent(ctx: Context) = Intent(ctx, SearchFavoriteActivity::class.java)
    }
}
