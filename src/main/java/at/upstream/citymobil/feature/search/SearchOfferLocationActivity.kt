/*
 * Lets the user pick an offer location or station and returns it to the caller as an
 * OfferLocationReference under "extra_result" with RESULT_OK. onCreate reads the extras written by
 * createIntent, injects dependencies and installs a search provider on the view model according to
 * the chosen SearchProviders value. When the feature flag is on, every onStart wires the result
 * controller's permission and enable-location handlers and subscribes to nearby locations. Results
 * are pushed into resultController.closestLocations. The subscription is held in
 * locationSearchDisposable and disposed in onStop, so each start creates a fresh one.
 */
package at.upstream.citymobil.feature.search

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.R
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.config.FeatureFlags
import at.upstream.citymobil.extensions.autoDisposable
import at.upstream.core.common.visible
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.citymobil.feature.search.result.CompositeSearchProvider
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.nearby.NearbyLocationProvider
import at.upstream.citymobil.feature.search.result.providers.OfferLocationApiSearchProvider
import at.upstream.citymobil.feature.search.result.providers.StationSearchProvider
import at.upstream.citymobil.feature.tickets.buy.OfferLocationReference
import at.upstream.citymobil.repository.MapRepository
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import javax.inject.Inject
import timber.log.Timber

class SearchOfferLocationActivity : BaseSearchActivity() {

    companion object {

        /**
         * Only this code is handled in onRequestPermissionsResult; any other code goes to the
         * superclass.
         */
        private const val PERMISSION_REQUEST_CODE = 2133
        /**
         * Passed to startResolutionForResult when location settings need the system resolution
         * dialog.
         */
        private const val ENABLE_LOCATION_REQUEST_CODE = 2134

        /**
         * The extra keys written here must match the ones read in onCreate; searchProvider
         * defaults to STATIONS.
         */
        fun createIntent(
            context: Context,
            requestFactory: StationSearchProvider.RequestFactory?,
            requestHint: String? = null, // If set, this be shown as hint in search view.
            searchProvider: SearchProviders? = SearchProviders.STATIONS
        ): Intent {
            return Intent(context, SearchOfferLocationActivity::class.java)
                .putExtra(
                    "extra_request_factory",
                    requestFactory
                )
                .putExtra(
                    "extra_request_hint",
                    requestHint
                )
                .putExtra("extra_location_search_provider", searchProvider)
        }
    }

    @Inject
    lateinit var nearbyLocationProvider: NearbyLocationProvider

    @Inject
    lateinit var mapRepository: MapRepository

    private var locationSearchDisposable by autoDisposable()
    /**
     * Read once when the activity is constructed, so a flag change takes effect only for a new
     * instance.
     */
    private val nearbyLocationEnabled = FeatureFlags.GERMANY_FEATURE_ENABLED.isEnabled()

    private var searchProvider: SearchProviders = SearchProviders.STATIONS

    /**
     * Injection runs before super.onCreate, so the injected fields are set before the base class
     * and the rest of this method run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App)
            .appComponent()
            .createSearchActivityComponent()
            .inject(this)

        super.onCreate(savedInstanceState)

        setMode(if (nearbyLocationEnabled) SearchMode.DIRECTION else SearchMode.NONE)

        val requestFactory = intent.getParcelableExtra<StationSearchProvider.RequestFactory>(
            "extra_request_factory"
        )
        val searchProvider = intent.getSerializableExtra(
            "extra_location_search_provider"
        ) as SearchProviders
        this.searchProvider = searchProvider

        // STATIONS installs a provider only when a request factory was supplied; otherwise, and
        // for any other enum value, no provider is set here.
        when (searchProvider) {
            SearchProviders.LOCATIONS -> viewModel
                .setSearchProvider(CompositeSearchProvider(listOf(OfferLocationApiSearchProvider())))
            SearchProviders.STATIONS ->
                if (requestFactory != null) {
                    viewModel
                        .setSearchProvider(
                            CompositeSearchProvider(listOf(StationSearchProvider(mapRepository, requestFactory)))
                        )
                }
            else -> Unit
        }

        viewModel.setSearchEnabled(false)

        // Set hint.
        val hint = intent.getStringExtra("extra_request_hint")
        if (hint != null) {
            setHint(hint)
        }

        val ivLocate = findViewById<ImageView>(R.id.ivLocate)
        ivLocate.visible()
    }

    override fun onStart() {
        super.onStart()
        if (nearbyLocationEnabled) {
            checkLocationPermission()
        }
    }

    override fun onSearchItemPicked(item: SearchItemModel) {
        // Example: a station item whose properties id is 42 yields "42", and one with no feature
        // or id yields "-1"; for LOCATIONS the item's own id is used unchanged.
        val extraString = when (searchProvider) {
            // Locations value
            SearchProviders.LOCATIONS -> item.id
            // Station value
            else -> item.feature?.properties?.id?.toString() ?: "-1"
        }
        val resultReference =
            OfferLocationReference(value = extraString, label = item.title.orEmpty())
        val intent = Intent().putExtra("extra_result", resultReference)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Any action delivered to this screen crashes it instead of being ignored.
     */
    override fun onSearchItemAction(pair: Pair<SearchMode, SearchItemModel>) {
        // Actions are not supported on this screen
        throw IllegalStateException("Actions not supported")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // Android delivers empty arrays when the permission request is interrupted, and
                // permissions[0] below would otherwise fail.
                if (permissions.isEmpty()) {
                    return
                }
                // Every requested permission must be granted; only ACCESS_FINE_LOCATION is
                // requested, so this checks that single result.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    loadNearbyLocations()
                } else if (
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permissions[0]
                    )
                ) {
                    // Reached when the permission is denied and no rationale should be shown, for
                    // example after the user has chosen not to be asked again.
                    LocationUtil.checkExact(this) {
                        loadNearbyLocations()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the subscription made during onStart, so no location updates are delivered
        // while the activity is stopped.
        locationSearchDisposable.dispose()
    }

    // region Location

    private fun checkLocationPermission() {
        // These lambdas only run when the user taps the matching controls; this method requests
        // nothing by itself.
        resultController.onAskPermissionClicked = {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PERMISSION_REQUEST_CODE
            )
        }
        resultController.onEnableLocationClicked = {
            val locationRequest = LocationRequest.create()
            val request = LocationSettingsRequest
                .Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build()
            LocationServices
                .getSettingsClient(this)
                .checkLocationSettings(request)
                .addOnFailureListener {
                    // Only resolvable failures open the system dialog; any other failure is
                    // silently dropped.
                    when (it) {
                        is ResolvableApiException -> it.startResolutionForResult(
                            this,
                            ENABLE_LOCATION_REQUEST_CODE
                        )
                    }
                }
        }
        // Loading starts right away, whether or not the permission is already granted.
        loadNearbyLocations()
    }

    private fun loadNearbyLocations() {
        // Each successful emission replaces the closest locations shown, and any error is only
        // logged.
        locationSearchDisposable =
            nearbyLocationProvider.locations()
                .subscribe(
                    { resultController.closestLocations = it },
                    Timber::e
                )
    }

    // endregion
}
