/*
 * Runs a search in route mode over favorite, history and API providers, and turns either a chosen
 * result or the device location into map state before closing itself. A selected result in route
 * mode is saved to history and becomes the route. A clicked item is instead turned into a map
 * marker and published through MapRepository. The locate button goes through a permission check
 * into locateFine or locateCoarse, which read the location with a five-second timeout and
 * otherwise fall back to the last known or default location. A successful fix ends in
 * moveCameraTo, which collapses the bottom sheet, publishes the location and finishes the
 * activity.
 */
package at.upstream.citymobil.feature.search

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.makeEdgeToEdge
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.upstream.citymobil.feature.home.monitor.toPinMarker
import at.upstream.citymobil.feature.home.monitor.toStationMarker
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.ViewUtils
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.BaseSearchActivity.SearchMode
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import app.history.saveToHistory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.location2.LocationProvider
import app.model.location.LocationEntity
import app.support.LocationApi
import app.support.SearchRepository
import app.poi.MapPoi
import timber.log.Timber

@AndroidEntryPoint(BaseSearchActivity::class)
class SearchActivity : Hilt_SearchActivity() {

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    @Inject
    lateinit var upstreamDatabase: UpstreamDatabase

    @Inject
    lateinit var locationFactory: LocationFactory

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    /**
     * Only its events subject is used here, and it receives BottomSheetBehavior states.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    /**
     * Supplies two streams: location for the coarse path and observeLocationStates for the fine
     * path.
     */
    @Inject
    lateinit var locationRepository: LocationProvider


    @Inject
    lateinit var locationSearchApi: LocationApi

    @Inject
    lateinit var favoriteSearchProvider: FavoriteSearchProvider

    @Inject
    lateinit var historySearchProvider: HistorySearchProvider

    /**
     * Created once per activity and handed to the base class through getResultController.
     */
    private val searchResultController: SearchResultController = StationSearchResultController()

    /**
     * Map.getOrDefault exists only from API 24 (N), hence the annotation. Fine access wins over
     * coarse. If neither is granted and no rationale should be shown for either permission, a
     * settings dialog is shown. If a rationale should be shown, the callback does nothing.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        when {
            // Precise location access granted
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                // Publishes that location is enabled before the fine lookup starts, mirroring the
                // granted branch in onLocateClick.
                mapRepository.locationEnabledSubject.onNext(true)
                locateFine()
            }
            // Approximate location access granted
            permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) ->
                locateCoarse()
            // Neither granted
            !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) && !shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) -> {
                // Both rationale checks being false after a denial is the state the platform
                // reports once the user refuses permanently.
                Timber.w("Location permission not granted")
                LocationUtil.showLocationPermissionDialog(this)
            }
        }
    }

    init {
        // Set during construction, so the mode is already ROUTE before any lifecycle callback
        // runs.
        setSearchMode(SearchMode.ROUTE)
    }

    override fun getResultController() = searchResultController

    /**
     * The API provider's lambda is evaluated for each query, so a change in searchConfig.isEnabled
     * switches between the full and basic request without rebuilding the providers.
     */
    override fun createSearchProviders(): SearchRepository = SearchRepository(
        listOf(
            favoriteSearchProvider,
            historySearchProvider,
            ApiSearchProvider(locationSearchApi) {
                if (searchConfig.isEnabled) {
                    locationFactory.createSearchRequest(it)
                } else {
                    locationFactory.createBasicSearchRequest(it)
                }
            })
    )

    override fun onSearchResultSelected(selectedItem: Pair<SearchMode, SearchItemModel>) {
        // Selections in any other mode only close the screen.
        if (selectedItem.first == SearchMode.ROUTE) {
            selectedItem.second.saveToHistory(upstreamDatabase, favoriteRepository)
            // An item without a location skips setRoute, but the screen still switches to Route.
            selectedItem.second.location?.let(uiRepository::setRoute)
            uiRepository.setScreen(UiRepository.UiScreen.Route)
        }
        finish()
    }

    override fun onSearchItemClicked(item: SearchItemModel) {
        item.saveToHistory(upstreamDatabase, favoriteRepository)
        val location = item.location
        var poi: MapPoi? = null;
        // Marker choice: no location gives no marker. A null id gives a pin. An id of 0 gives a
        // pin. The address group gives a pin. Any other id gives a station marker. For example, id
        // 0L with any group takes the first pin branch.
        var monitorItem = if (location != null) MonitorFeatureDetailItem(location) else null
        if (monitorItem != null) {
            if (monitorItem.feature.properties?.id != null) {
                if (monitorItem.feature.properties?.id == 0L) {
                    poi = monitorItem.toPinMarker()
                } else if (monitorItem.feature.properties?.locationGroupId == Properties.ADDRESS_GROUP) {
                    poi = monitorItem.toPinMarker()
                } else poi = monitorItem.toStationMarker()
            } else {
                poi = monitorItem.toPinMarker()
            }
        }

        // Called even when poi is null, that is, when the item had no location.
        mapRepository.publishPoiResource(poi)

        // Runs in lifecycleScope, which is cancelled when the activity is destroyed after the
        // finish() below.
        lifecycleScope.launch {
            poi?.let { mapRepository.emitPoi(it) }
        }

        // Collapses the sheet so the map with the new marker is visible after closing.
        bottomSheetRepository.events.onNext(BottomSheetBehavior.STATE_COLLAPSED)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is added, so this and the
        // transitions come before super.onCreate.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.enterTransition = Fade()
        window.exitTransition = Fade()

        // EXTRA_TRANSPARENT defaults to true. If the intent carries no extras at all, the window
        // background is left untouched. createIntent always sets this extra.
        intent?.extras?.let {
            if (it.getBoolean(EXTRA_TRANSPARENT, true)) {
                window.setBackgroundDrawableResource(at.wienerlinien.wienmobillab.R.color.divider_black_transparent)
            } else {
                window.setBackgroundDrawableResource(at.wienerlinien.wienmobillab.R.color.white)
            }
        }
        super.onCreate(savedInstanceState)
        setupWindowInsets()
        intent?.extras?.let {
            // A null pre-filled text, which createIntent stores when given null, leaves the field
            // empty.
            it.getString(EXTRA_PRE_FILLED_TEXT, null)?.let { text ->
                setPreFilledText(text)
            }
        }

        // The !! throws if the layout has no ivLocate view.
        findViewById<ImageView>(at.wienerlinien.wienmobillab.R.id.ivLocate)!!.setOnClickListener {
            onLocateClick(it)
        }

    }

    private fun onLocateClick(view: View) {
        // If fine location is denied, both permissions are requested together and the launcher
        // callback decides the path. If it is already granted, the fine lookup runs directly.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        ) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.locationEnabledSubject.onNext(true)
            locateFine()
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locateCoarse()
        }
    }

    private fun setupWindowInsets() {
        val llSearch =
            findViewById<LinearLayout>(at.wienerlinien.wienmobillab.R.id.llSearch)!!
        // Top padding is the status bar inset plus 8dp. For example, a 24px inset at density 2
        // gives 24 + 16 = 40px. Consuming the insets keeps child views from applying them again.
        llSearch.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(
                v.paddingLeft,
                insets.systemWindowInsetTop + ViewUtils.dpToPx(PADDING_DP),
                v.paddingRight,
                v.paddingBottom
            )
            insets.consumeSystemWindowInsets()
        }
        window.makeEdgeToEdge()
    }

    /**
     * Public and re-checks the permission itself, so it falls back to the stored location when
     * called without coarse access. Zoom 13 frames a wider area than the fine path's 16.
     */
    fun locateCoarse() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.setLocationLoading(true)
            // There is no take(1), but the first emission reaches moveCameraTo, which finishes the
            // activity. An error, including the five-second timeout, falls back to
            // zoomToCurrentLocation.
            val disposable = locationRepository.location
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val currentLatLng = LatLng(it.latitude, it.longitude)
                        mapRepository.updateCurrentLocation(currentLatLng, false)
                        moveCameraTo(currentLatLng, 13f)
                    },
                    { t ->
                        Timber.d(t)
                        zoomToCurrentLocation(13f)
                    }
                )

            // The subscription is added to the base class's disposables so it can be disposed
            // together with the others.
            disposables += disposable
        } else {
            zoomToCurrentLocation(13f)
        }
    }

    /**
     * Same flow as locateCoarse, but on observeLocationStates and requiring fine permission, with
     * zoom 16.
     */
    fun locateFine() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.setLocationLoading(true)
            val disposable = locationRepository.observeLocationStates()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val currentLatLng = LatLng(it.latitude, it.longitude)
                        mapRepository.updateCurrentLocation(currentLatLng, false)
                        moveCameraTo(currentLatLng, 16f)
                    },
                    { t ->
                        Timber.d(t)
                        zoomToCurrentLocation(16f)
                    }
                )

            disposables += disposable
        } else {
            zoomToCurrentLocation(16f)
        }
    }

    fun zoomToCurrentLocation(zoom: Float) {
        // A null value or exactly (0.0, 0.0) counts as no fix and triggers a reset to the default
        // location. The value is then read again.
        var locationData = mapRepository.locationUpdates.value
        if (locationData == null || (locationData.first.latitude == 0.0 && locationData.first.longitude == 0.0)) {
            mapRepository.resetToDefaultLocation()
        }
        locationData = mapRepository.locationUpdates.value
        // If the value is still null after the reset, the camera is not moved and the activity
        // stays open.
        if (locationData != null) {
            moveCameraTo(locationData.first, zoom)
        }
    }


    fun moveCameraTo(latLng: LatLng, zoom: Float) {
        Timber.d("watchme - searchactivit - " + latLng)
        // Passes the sheet's peek height as camera padding before the sheet is collapsed and the
        // location is published with its zoom.
        val peekHeight = LockableBottomSheetBehavior.getPeekHeight(this)
        mapRepository.emitCameraPadding(peekHeight)
        bottomSheetRepository.events.onNext(BottomSheetBehavior.STATE_COLLAPSED)
        mapRepository.publishCurrentLocation(LocationEntity(latLng.latitude, latLng.longitude, zoom))
        // Every call closes the search screen.
        finish()
    }

    companion object {

        private const val EXTRA_PRE_FILLED_TEXT = "EXTRA_PRE_FILLED_TEXT"

        private const val EXTRA_TRANSPARENT = "EXTRA_TRANSPARENT"

        private const val PADDING_DP = 8

        /**
         * Always writes both extras, so onCreate always takes one of the two background branches.
         */
        fun createIntent(ctx: Context, preFilledText: String?, transparent: Boolean) =
            Intent(ctx, SearchActivity::class.java).apply {
                putExtra(EXTRA_PRE_FILLED_TEXT, preFilledText)
                putExtra(EXTRA_TRANSPARENT, transparent)
            }
    }
}
