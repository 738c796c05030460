/*
 * Hosts a Google map inside the fragment and connects it to the shared view models and
 * repositories for location, sellatro POIs, routes and map layers. onViewCreated subscribes to
 * repository and view model streams and asks for the map; onMapReady then installs the listeners,
 * collectors, overlays, padding and layer, and finally emits true on mapReadySubject.
 * enableLocationLayer waits on mapReadySubject before it checks permissions and fetches a fine or
 * coarse fix. Camera idle, move and animation-finish events report the visible region to the
 * sellatro view model as reload events. The pendingCenterUpdate flag is shared by the location,
 * locate-button and selected-position paths, so that one fix feeds sellatro once through
 * centerMapOnLocation.
 */
package at.upstream.citymobil.feature.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RawRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.TransitionManager
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.home.monitor.MonitorViewModel2
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.settings.MapSelectionFragment
import at.upstream.citymobil.feature.sellatro.MarkerIconCache
import at.upstream.citymobil.feature.sellatro.PoiMarkerManager
import at.upstream.citymobil.feature.sellatro.SellatroViewModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Optional
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.getOrNull
import at.upstream.route.api.model.Position
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.material.snackbar.Snackbar
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import app.binding.MapBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.location2.LocationProvider
import app.model.location.LocationEntity
import map.BoundingBox
import map.CameraEvent
import app.poi.MapPoi
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.round
import com.jakewharton.rxbinding4.view.layoutChangeEvents

/**
 * The fragment is itself the listener for camera, click, marker and polyline events. onMapReady
 * registers all of them on the map, so none fires before the map is ready.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class UpstreamMapFragment : Hilt_UpstreamMapFragment<MapBinding>(),
    GoogleMap.OnCameraIdleListener, OnMapReadyCallback,
    GoogleMap.OnCameraMoveListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnPolylineClickListener, GoogleMap.OnMapLongClickListener {

    /**
     * This is the child SupportMapFragment with id R.id.map. Its getMapAsync call later delivers
     * the map to onMapReady.
     */
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Stays null until onMapReady. Every use goes through a safe call, so camera, padding and
     * style calls made earlier do nothing.
     */
    internal var googleMap: GoogleMap? = null
    /**
     * Created in onMapReady. Route streams that emit before that are dropped by the safe call.
     */
    private var routeOverlay: RouteMapOverlay? = null
    private var cameraTracker: MapMarkerManager? = null
    /**
     * Drawn only when coarse permission is granted without fine permission. It marks the
     * approximate position in place of the blue dot.
     */
    private var locationCircle: Circle? = null
    internal var snackbar: Snackbar? = null

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var locationRepository: LocationProvider

    @Inject
    lateinit var sellatroAssetManager: MarkerIconCache

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    /**
     * Assigned in onMapReady. handleUiResultFrom reads it, so that path must run only after the
     * map is ready.
     */
    internal lateinit var sellatroMarkerManager: PoiMarkerManager

    /**
     * All four view models are scoped to the activity, so other fragments of the same activity
     * share their state.
     */
    private val monitorViewModel: MonitorViewModel2 by activityViewModels()

    val mapViewModel: MapViewModel by activityViewModels()

    private val routeViewModel: RouteViewModel by activityViewModels()

    private val sellatroViewModel: SellatroViewModel by activityViewModels()

    /**
     * Holds the coarse-location circle subscription and is disposed in onDestroyView.
     */
    var locationCircleDisposable: Disposable by createDisposableDelegate()
    /**
     * Disposed before each new fine-location request, so at most one fine-location stream drives
     * the camera.
     */
    private var fineLocationDisposable: Disposable? = null
    /**
     * The tile overlay for the BaseMap layer. It is added only while null and set back to null
     * when another layer is chosen.
     */
    private var baseMapTileOverlay: TileOverlay? = null
    /**
     * The reason from the last onCameraMoveStarted. onCameraIdle reloads sellatro only for
     * gestures. The developer-animation default keeps an idle event that arrives before any start
     * event from reloading.
     */
    private var cameraMoveReason = OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION
    /**
     * Starts armed so the first location fix feeds sellatro once through centerMapOnLocation, which
     * clears it. It is re-armed by currentLocation emissions, the locate button and
     * moveToSelectedPosition, except in Favorites mode.
     */
    internal var pendingCenterUpdate = true
    /**
     * Starts at the default location with zoom 16 and is replaced on each camera idle. The
     * monitor-type branches use its target as the reload position.
     */
    private var lastCameraPosition: CameraPosition? = CameraPosition(MapRepository.DEFAULT_LOCATION, 16f, 0f, 0f)
    /**
     * Zero until onMapReady reads the peek height from the activity.
     */
    private var bottomSheetPeekHeight = 0
    internal var cameraAnimationEnabled = true
    /**
     * Starts false so any subscriber, such as enableLocationLayer, at once gets the current
     * readiness. The subscriber acts only once true is emitted.
     */
    val mapReadySubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Carries the rounded bearing of every camera move into the compass-hiding pipeline built in
     * onViewCreated.
     */
    private val cameraMoveSubject = BehaviorSubject.create<Int>()
    /**
     * Initialised from bottomSheetPeekHeight, which is still 0 at construction. It is then kept
     * equal to the latest camera padding.
     */
    internal var bottomSheetOffset = bottomSheetPeekHeight
    internal var searchBarHeight = 0
    private var layoutHeight = 0
    /**
     * True when the activity was started with a "feature" extra. onMapReady then skips the default
     * camera move and location layer once, and clears the flag.
     */
    private var featureIntentPending = false

    /**
     * Registered at construction, because an activity-result launcher must be registered before
     * the fragment is started. The result goes to onLocationPermissionResult.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onLocationPermissionResult(result)
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MapBinding =
        MapBinding::inflate

    /**
     * The tag is cast to MapPoi, so every tagged marker must carry one; untagged markers are
     * ignored. Returning true consumes the click, so the map does not run its default marker
     * behaviour of centring and opening an info window.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        marker.tag?.let { tag ->
            val poi = tag as MapPoi
            sellatroViewModel.selectPoi(poi)
        }
        return true
    }

    /**
     * A polyline tag is taken as a route id String. Emitting it into selectedRouteId lets the
     * combineLatest stream below redraw the routes with that selection.
     */
    override fun onPolylineClick(polyline: Polyline) {
        polyline.tag?.let {
            routeViewModel.selectedRouteId.onNext(Optional.of(it as String))
        }
    }

    /**
     * Wires the view-lifetime subscriptions. Most are added to destroyViewTasks, and the map
     * itself arrives later in onMapReady.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mapFragment = (childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).also {
            it.getMapAsync(this)
        }

        // On every monitor-type emission, the camera moves back to the position of the
        // repository's selected resource, if it has one.
        destroyViewTasks += monitorViewModel
            .getMonitorType()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ moveToSelectedPosition() }, { Timber.e(it) })

        // Updates the user position only outside Favorites mode, with no POI selected and with
        // sellatro filters already set. An empty filter pair means sellatro has not been loaded yet.
        viewLifecycleOwner.lifecycleScope.launch {
            // Tied to viewLifecycleOwner's scope, so collection stops with the view. collectLatest
            // drops an unfinished block when a newer POI arrives.
            mapRepository.poiFlow.collectLatest { poi ->
                poi?.position?.let { position ->
                    if (monitorViewModel.getMonitorType().value != MonitorViewModel2.MonitorType.Favorites
                        && sellatroViewModel.selectedPoi.value == null
                        && sellatroViewModel.filters.value != Pair(emptySet<String>(), emptySet<String>())
                    ) {
                        sellatroViewModel.updateUserPosition(position)
                    }
                }
            }
        }

        // Every emission re-arms the centre update outside Favorites mode and calls
        // enableLocationLayer again. Each call adds one more mapReadySubject subscription.
        destroyViewTasks += mapRepository.currentLocation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (monitorViewModel.getMonitorType().value != MonitorViewModel2.MonitorType.Favorites) {
                    pendingCenterUpdate = true
                }

                enableLocationLayer()
            }, { Timber.e(it) })

        // A chosen location switches to Favorites, loads sellatro there with no filters and moves the
        // camera to it.
        destroyViewTasks += mapRepository.selectedLocation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Favorites is selected before the load, so the monitor-type subscriptions also
                // see the switch. The load itself uses the chosen coordinates with empty filters,
                // and the camera then animates there at zoom 16.
                monitorViewModel.selectMonitorType(MonitorViewModel2.MonitorType.Favorites)
                sellatroViewModel.triggerUserLocationReady(
                    Position(it.latitude, it.longitude),
                    emptySet(),
                    emptySet()
                )
                updateCameraPosition(LatLng(it.latitude, it.longitude))
            }, { Timber.e(it) })

        // Runs on the io scheduler and chooses the sellatro filters per monitor type. It reloads
        // only when the filters differ from the current ones.
        destroyViewTasks += monitorViewModel
            .getMonitorType()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // A local copy keeps the value stable and smart-castable while the branch runs.
                val latestCameraPosition = lastCameraPosition
                when (it) {
                    MonitorViewModel2.MonitorType.PT -> {
                        // With a known camera position and no selected POI, a full reload at the
                        // camera target happens only if the wanted filters differ from the current
                        // pair. For example, coming from Car with (carStationProviders,
                        // carProviders) differs from (vaoStations, empty), so PT reloads.
                        // Otherwise, or while a POI is selected, only the filters are applied, so
                        // the selection is kept.
                        if (latestCameraPosition != null && sellatroViewModel.selectedPoi.value == null) {
                            if (ConfigParams.vaoStations != sellatroViewModel.filters.value.first || emptySet<String>() != sellatroViewModel.filters.value.second) {
                                sellatroViewModel.triggerUserLocationReady(
                                    Position(latestCameraPosition.target.latitude, latestCameraPosition.target.longitude),
                                    ConfigParams.vaoStations,
                                    emptySet()
                                )
                            } else {
                                sellatroViewModel.applyFilters(ConfigParams.vaoStations)
                            }
                        } else {
                            sellatroViewModel.applyFilters(ConfigParams.vaoStations)
                        }
                    }

                    MonitorViewModel2.MonitorType.Car -> {
                        if (latestCameraPosition != null && sellatroViewModel.selectedPoi.value == null) {
                            if (ConfigParams.carStationProviders != sellatroViewModel.filters.value.first || ConfigParams.carProviders != sellatroViewModel.filters.value.second) {
                                sellatroViewModel.triggerUserLocationReady(
                                    Position(latestCameraPosition.target.latitude, latestCameraPosition.target.longitude),
                                    ConfigParams.carStationProviders,
                                    ConfigParams.carProviders
                                )
                            } else {
                                sellatroViewModel.applyFilters(
                                    ConfigParams.carStationProviders,
                                    ConfigParams.carProviders
                                )
                            }
                        } else {
                            sellatroViewModel.applyFilters(
                                ConfigParams.carStationProviders,
                                ConfigParams.carProviders
                            )
                        }
                    }

                    MonitorViewModel2.MonitorType.Bike -> {
                        if (latestCameraPosition != null && sellatroViewModel.selectedPoi.value == null) {
                            if (ConfigParams.bikeProviders != sellatroViewModel.filters.value.first || ConfigParams.scooterProviders != sellatroViewModel.filters.value.second) {
                                sellatroViewModel.triggerUserLocationReady(
                                    Position(latestCameraPosition.target.latitude, latestCameraPosition.target.longitude),
                                    ConfigParams.bikeProviders,
                                    ConfigParams.scooterProviders
                                )
                            } else {
                                sellatroViewModel.applyFilters(
                                    ConfigParams.bikeProviders,
                                    ConfigParams.scooterProviders
                                )
                            }
                        } else {
                            sellatroViewModel.applyFilters(
                                ConfigParams.bikeProviders,
                                ConfigParams.scooterProviders
                            )
                        }
                    }

                    // Favorites always reloads at the camera target with empty filters, even with
                    // a POI selected. The content sheet is then filled from favoritesSubject's
                    // value as read straight after getAllFavorites.
                    MonitorViewModel2.MonitorType.Favorites -> {
                        if (latestCameraPosition != null) {
                            sellatroViewModel.triggerUserLocationReady(
                                Position(latestCameraPosition.target.latitude, latestCameraPosition.target.longitude),
                                emptySet(),
                                emptySet()
                            )
                        }

                        favoriteRepository.getAllFavorites()
                        sellatroViewModel.loadFavoritesContentSheet(favoriteRepository.favoritesSubject.value)
                    }

                    // A monitor type with no value yet changes nothing.
                    null -> {}
                }
            }, { Timber.e(it) })

        // combineLatest waits until routes, selection and screen have each emitted once. After
        // that, any change redraws the route overlay; an empty Optional becomes a null selection.
        destroyViewTasks += Observables.combineLatest(
            routeViewModel.routesResource,
            routeViewModel.selectedRouteId,
            uiRepository.screenSubject
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (routesResource, selectedRouteId, screen) ->
                    routeOverlay?.updateRoute(
                        routesResource.first,
                        selectedRouteId.getOrNull(),
                        routesResource.second,
                        screen
                    )
                }, { Timber.e(it) }
            )

        // A change in the number of routes refits the camera to the route bounds.
        destroyViewTasks += routeViewModel.routeCountChanges
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ routeOverlay?.updateCameraBounds() }, { Timber.e(it) })

        // Sets the my-location layer directly from the repository flag, with no permission check
        // on this path.
        destroyViewTasks += mapRepository.locationEnabledSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setMyLocationLayerEnabled(it) }, { Timber.e(it) })

        binding.ivCompass.setOnClickListener { onCompassClick(it) }
        binding.ivCurrLocation.setOnClickListener { onLocateButtonClick(it) }

        destroyViewTasks += view.layoutChangeEvents()
            .subscribe({ layoutHeight = it.view.measuredHeight }, { Timber.e(it) })

        // Hides the compass once the map settles at north. debounce keeps the last bearing after
        // 100 ms without moves, distinctUntilChanged drops a repeat, and the 1 s delay holds the
        // compass visible a moment. For example, rotating to 30 and back to 0 emits 0 after the
        // moves stop, and the compass fades out over 600 ms a second later.
        destroyViewTasks += cameraMoveSubject.debounce(100, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it == 0) {
                    val transition = Fade().apply {
                        duration = 600
                        addTarget(binding.ivCompass)
                    }
                    TransitionManager.beginDelayedTransition(binding.llMapControls, transition)
                    ViewUtils.hideGone(binding.ivCompass)
                }
            }

        // Pairs the camera padding (bottom) with the marker padding (top). Each change of either
        // one updates the map padding and bottomSheetOffset.
        destroyViewTasks += Observables.combineLatest(
            mapRepository.cameraPaddingSubject,
            mapRepository.markerPaddingSubject
        ) { cameraPadding, markerPadding -> cameraPadding to markerPadding }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (bottomPadding, topPadding) ->
                bottomSheetOffset = bottomPadding
                updateMapPadding(bottomPadding, topPadding)
            }, { Timber.e(it) })

        // Only records the extra here. onMapReady consumes the flag, because the map may not exist
        // yet.
        if (requireActivity().intent.getSerializableExtra("feature") != null) {
            featureIntentPending = true
        }
    }

    /**
     * Adds the resume-lifetime subscriptions to pauseTasks and refreshes the layer, UI settings
     * and Favorites sheet.
     */
    override fun onResume() {
        super.onResume()
        // Emits only on screen changes, paired with the latest map-visibility flag, and nothing
        // until that flag has emitted once. distinctUntilChanged skips a repeated screen and flag
        // pair, and Favorites mode ignores the result.
        pauseTasks += uiRepository.screenSubject
            .withLatestFrom(
                uiRepository.mapVisibilityChanges,
                BiFunction { screen: UiRepository.UiScreen, updateMapCenter: Boolean -> screen to updateMapCenter }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .subscribe({ mapState ->
                if (monitorViewModel.getMonitorType().value != MonitorViewModel2.MonitorType.Favorites) {
                    handleUiResultFrom(mapState.first, mapState.second)
                }
            }, { Timber.e(it) })

        // Returns early while googleMap is null. onMapReady applies the layer again once the map
        // exists.
        applyMapLayer()
        // Reapplies gesture and button settings whenever full-screen state or the screen changes.
        pauseTasks += Observables.combineLatest(uiRepository.fullScreenChanges, uiRepository.screenSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateUiSettings() }

        if (monitorViewModel.getMonitorType().value == MonitorViewModel2.MonitorType.Favorites) {
            favoriteRepository.getAllFavorites()
            sellatroViewModel.loadFavoritesContentSheet(favoriteRepository.favoritesSubject.value)
        }

        // Same handling as the selectedLocation subscription in onViewCreated, held in pauseTasks
        // instead.
        pauseTasks += mapRepository.selectedLocation
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                monitorViewModel.selectMonitorType(MonitorViewModel2.MonitorType.Favorites)
                sellatroViewModel.triggerUserLocationReady(
                    Position(it.latitude, it.longitude),
                    emptySet(),
                    emptySet()
                )
                updateCameraPosition(LatLng(it.latitude, it.longitude))
            }, { Timber.e(it) })
    }

    /**
     * The permission request does not block the rest. enableLocationLayer checks permissions
     * itself, and the permission result calls it again once the user answers.
     */
    private fun onLocateButtonClick(view: View) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_DENIED
        ) {
            locationPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }

        if (monitorViewModel.getMonitorType().value != MonitorViewModel2.MonitorType.Favorites) {
            pendingCenterUpdate = true
        }

        enableLocationLayer()
    }

    /**
     * Fine permission wins and shows the blue dot. Coarse alone turns the dot off, and
     * enableLocationLayer then draws an accuracy circle instead. With neither granted, the app
     * dialog appears only when the system would show no rationale for either permission.
     */
    private fun onLocationPermissionResult(result: Map<String, Boolean>) {
        when {
            result.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                googleMap?.isMyLocationEnabled = true
                enableLocationLayer()
            }

            result.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) -> {
                googleMap?.isMyLocationEnabled = false
                enableLocationLayer()
            }

            else -> {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    Timber.i("Location permission not granted")
                    LocationUtil.showLocationPermissionDialog(requireActivity())
                }
            }
        }
    }

    /**
     * A null location or a missing map does nothing. The message is announced and onComplete runs
     * only when the animation finishes, not when it is cancelled.
     */
    fun updateCameraPosition(
        location: LatLng?,
        animationCompleteMessage: String? = null,
        onComplete: (() -> Unit)? = null,
        zoomLevel: Float = 16f,
    ) {
        Timber.i("updateCameraPosition location: $location zoom: $zoomLevel")
        location?.let {
            googleMap?.let { map ->
                val newCameraPosition = CameraUpdateFactory.newLatLngZoom(it, zoomLevel)
                animateCameraWithCallback(newCameraPosition, animationCompleteMessage, onComplete = onComplete)
            }
        }
    }

    /**
     * The bottom padding lifts the map controls and, only for the BaseMap layer, its logo. The map
     * itself gets the same horizontal dimen on both sides plus the given top and bottom padding.
     */
    private fun updateMapPadding(mapPadding: Int, topPadding: Int) {
        Timber.v("watchme - updatemap $mapPadding, $topPadding")
        setMapViewBottomMargin(mapPadding)

        if (PreferenceHelper.preferences.
            getString("map_layer", MapSelectionFragment.MapType.GoogleStreet.code) == MapSelectionFragment.MapType.BaseMap.code) {
                setBaseMapLogoBottomMargin(mapPadding)
        }

        googleMap?.setPadding(resources.getDimensionPixelSize(R.dimen.map_horizontal_padding), topPadding, resources.getDimensionPixelSize(R.dimen.map_horizontal_padding), mapPadding)
    }

    /**
     * Set-up order matters. The marker manager exists before the collectors start, padding is
     * emitted before the layer is applied, and mapReadySubject turns true last, so waiting
     * enableLocationLayer subscribers find everything in place.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        Timber.i("onMapReady")
        this.googleMap = map
        map.setOnCameraIdleListener(this)
        map.setOnCameraMoveListener(this)
        map.setOnCameraMoveStartedListener(this)
        map.setOnMarkerClickListener(this)
        map.setOnPolylineClickListener(this)
        map.setOnMapClickListener(this)
        map.setOnMapLongClickListener(this)

        updateUiSettings()
        // Must exist before handleUiResultFrom runs and before the marker collectors below are
        // started.
        sellatroMarkerManager = PoiMarkerManager(map, sellatroAssetManager)

        // These collectors use the fragment's lifecycleScope, not the view's, so they run for the
        // fragment's lifetime.
        lifecycleScope.launch {
            // combine with a transform object runs that transform for each pair of the latest POIs
            // and selection once both have emitted. The empty collect() only drives the flow.
            combine(
                sellatroViewModel.pois,
                sellatroViewModel.selectedPoi,
                MarkerUpdateCollector(this@UpstreamMapFragment)
            ).collect()
        }

        lifecycleScope.launch {
            // Only visibility values that stay unchanged for 750 ms reach the snackbar collector,
            // and a newer value cancels a running one.
            sellatroViewModel.contentSheetVisible.debounce(750).collectLatest(SellatroSnackbarCollector(this@UpstreamMapFragment))
        }

        lifecycleScope.launch {
            combine(
                sellatroViewModel.selectedPoi,
                sellatroViewModel.favoriteMarkers,
                MapStateCollector(this@UpstreamMapFragment)
            ).collect()
        }

        lifecycleScope.launch {
            sellatroViewModel.selectedPoi.collect(CameraFollowCollector(this@UpstreamMapFragment))
        }

        cameraTracker = MapMarkerManager(requireContext(), map)
        routeOverlay = RouteMapOverlay(requireContext(), map, routeViewModel)
        bottomSheetPeekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
        searchBarHeight =
            resources.getDimensionPixelSize(R.dimen.height_home_search_bar_with_margin)
        // These emissions flow through the padding combineLatest in onViewCreated into
        // updateMapPadding. The sheet peek height becomes the bottom padding and the search bar
        // height the top padding.
        mapRepository.emitCameraPadding(bottomSheetPeekHeight)
        mapRepository.emitMarkerPadding(searchBarHeight)

        applyMapLayer()
        mapReadySubject.onNext(true)

        // Without a feature intent, the map jumps to the default location at zoom 16 and then
        // looks for the user. With one, the camera stays put this time and the flag is cleared.
        if (!featureIntentPending) {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(MapRepository.DEFAULT_LOCATION, 16.0f))
            enableLocationLayer()
        } else {
            featureIntentPending = false
        }
    }

    /**
     * Only on Monitor or Detail does a tap clear the repository POI and the selection and return
     * to Monitor. Taps on other screens change nothing.
     */
    override fun onMapClick(point: LatLng) {
        val screenState = uiRepository.screenSubject.value

        if (screenState == UiRepository.UiScreen.Monitor || screenState == UiRepository.UiScreen.Detail) {
            uiRepository.setScreen(UiRepository.UiScreen.Monitor)
            mapRepository.publishPoiResource(null)
            sellatroViewModel.selectPoi(null)
        }
    }

    override fun onMapLongClick(latLng: LatLng) {
        mapViewModel.onMapLongClick(latLng)
    }

    /**
     * The caller must hold location permission when enabling; the lint warning is suppressed here.
     */
    @SuppressLint("MissingPermission")
    private fun setMyLocationLayerEnabled(enabled: Boolean) {
        googleMap?.isMyLocationEnabled = enabled
    }

    private fun removeLocationCircle() {
        locationCircle?.remove()
    }

    /**
     * Because mapReadySubject is a BehaviorSubject, the block runs at once with the current value
     * and again when onMapReady emits true. Fine permission removes the circle and follows fine
     * fixes. Coarse-only draws the circle and follows coarse fixes. With no permission nothing
     * happens.
     */
    private fun enableLocationLayer() {
        pauseTasks += mapReadySubject
            .subscribe {
                if (it) {
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        googleMap?.isMyLocationEnabled = true
                        removeLocationCircle()
                        moveToFineLocation()
                    } else if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        googleMap?.isMyLocationEnabled = false
                        startLocationCircleUpdates()
                        moveToCoarseLocation()
                    }
                }
            }
    }

    /**
     * Every coarse location update moves or creates the accuracy circle.
     */
    private fun startLocationCircleUpdates() {
        locationCircleDisposable = locationRepository.location
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateLocationCircle(it) }
    }

    /**
     * The accuracy in metres becomes the circle radius, with 100 m when it is null; an accuracy of
     * 25 gives a 25.0 m circle. The first call creates the circle, which stays null while the map
     * is missing.
     */
    private fun updateLocationCircle(location: LocationEntity) {
        val circle = locationCircle
        if (circle != null) {
            circle.center = LatLng(location.latitude, location.longitude)
            circle.radius = location.accuracy?.toDouble() ?: 100.0
        } else {
            val options = CircleOptions()
                .center(LatLng(location.latitude, location.longitude))
                .radius((location.accuracy ?: 100.0).toDouble())
                .strokeColor(ContextCompat.getColor(requireContext(), R.color.location_circle_stroke))
                .fillColor(ContextCompat.getColor(requireContext(), R.color.location_circle_fill))
                .strokeWidth(3f)
            locationCircle = googleMap?.addCircle(options)
        }
    }

    /**
     * A missing last location, or one at exactly 0,0, resets the repository to its default
     * location first. The camera then moves to whatever locationUpdates holds, and not at all if
     * it is still null.
     */
    private fun moveToFallbackLocation(zoomLevel: Float) {
        if (mapRepository.locationUpdates.value == null
            || (mapRepository.locationUpdates.value!!.first.latitude == 0.0
                    && mapRepository.locationUpdates.value!!.first.longitude == 0.0)
        ) {
            mapRepository.resetToDefaultLocation()
        }

        mapRepository.locationUpdates.value?.let {
            moveCameraToLocation(it.first, zoomLevel)
        }
    }

    /**
     * Coarse fixes use zoom 13. The timeout errors when 5 s pass before a fix or between later
     * fixes, and the error moves to the fallback location. Unlike the fine path, earlier
     * subscriptions are not disposed, so each call adds one more.
     */
    private fun moveToCoarseLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.setLocationLoading(true)
            destroyViewTasks += locationRepository.location
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val latLng = LatLng(it.latitude, it.longitude)
                    mapRepository.updateCurrentLocation(
                        location = latLng,
                        isDefault = false
                    )
                    moveCameraToLocation(latLng, 13.0f)
                }, {
                    Timber.d(it)
                    moveToFallbackLocation(13.0f)
                })
        } else {
            moveToFallbackLocation(13.0f)
        }
    }

    /**
     * Fine fixes use zoom 16 and the same 5 s timeout with fallback. The previous fine stream is
     * disposed first.
     */
    private fun moveToFineLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.setLocationLoading(true)
            fineLocationDisposable?.dispose()
            fineLocationDisposable = locationRepository.observeLocationStates()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val latLng = LatLng(it.latitude, it.longitude)
                    mapRepository.updateCurrentLocation(
                        location = latLng,
                        isDefault = false
                    )
                    moveCameraToLocation(latLng, 16.0f)
                }, {
                    Timber.d(it)
                    moveToFallbackLocation(16.0f)
                })
        } else {
            moveToFallbackLocation(16.0f)
        }
    }

    /**
     * centerMapOnLocation runs straight away, not after the animation, so sellatro gets the
     * position while the camera is still moving.
     */
    private fun moveCameraToLocation(latLng: LatLng, zoomLevel: Float) {
        Timber.v("watchme - mapfragment - $latLng")
        updateCameraPosition(latLng, getString(R.string.accessibility_announcement_locate_monitor_search), zoomLevel = zoomLevel)
        centerMapOnLocation(latLng)
    }

    /**
     * Does nothing when the repository resource has no position. Otherwise the camera animates to
     * it at zoom 16 and sellatro is fed that position.
     */
    private fun moveToSelectedPosition() {
        val cameraPosition = (mapRepository.resourceSubject.value)?.data?.position
        cameraPosition?.let {
            updateCameraPosition(LatLng(it.latitude, it.longitude), zoomLevel = 16.0f)
            pendingCenterUpdate = true
            centerMapOnLocation(LatLng(it.latitude, it.longitude))
        }
    }

    /**
     * Markers show only on Monitor and Detail. Route screens, or a false updateMapCenter, never
     * move the camera. Without a selected POI, the repository's POI is selected and sellatro reloads
     * around it with the current filters once the animation finishes.
     */
    private fun handleUiResultFrom(result: UiRepository.UiScreen, updateMapCenter: Boolean) {
        sellatroMarkerManager.setMarkersVisible(
            result == UiRepository.UiScreen.Monitor || result == UiRepository.UiScreen.Detail
        )
        val selectedPoi = sellatroViewModel.selectedPoi.value

        if (result != UiRepository.UiScreen.Route && result != UiRepository.UiScreen.RouteDetail && updateMapCenter) {
            if (selectedPoi != null) {
                updateCameraPosition(LatLng(selectedPoi.position.latitude, selectedPoi.position.longitude))
            } else {
                val poi = mapRepository.resourceSubject.value?.data
                if (poi != null) {
                    sellatroViewModel.selectPoi(poi)
                    // The reload runs only if this animation finishes. A camera move that cancels
                    // it also skips the reload.
                    updateCameraPosition(LatLng(poi.position.latitude, poi.position.longitude), onComplete = {
                        sellatroViewModel.triggerUserLocationReady(
                            Position(poi.position.latitude, poi.position.longitude),
                            sellatroViewModel.filters.value.first,
                            sellatroViewModel.filters.value.second
                        )
                    })
                }
            }
        }
    }

    /**
     * Built-in controls, the toolbar and tilt stay off. Full screen also turns off scroll, zoom
     * and rotate gestures. The locate button always shows on Monitor and otherwise hides in full
     * screen; with no map, only the button changes.
     */
    private fun updateUiSettings() {
        val isFullScreen = uiRepository.isFullScreen()
        googleMap?.uiSettings?.apply {
            isMapToolbarEnabled = false
            isZoomControlsEnabled = false
            isCompassEnabled = false
            isMyLocationButtonEnabled = false
            isTiltGesturesEnabled = false
            isScrollGesturesEnabled = !isFullScreen
            isZoomGesturesEnabled = !isFullScreen
            isRotateGesturesEnabled = !isFullScreen
        }

        if (uiRepository.screenSubject.value != UiRepository.UiScreen.Monitor) {
            ViewUtils.setVisible(binding.ivCurrLocation, !isFullScreen)
        } else {
            ViewUtils.show(binding.ivCurrLocation)
        }
    }

    /**
     * With fine permission, a last known location within 200 m of the camera target shows the
     * located icon. For example, 150 m gives ic_located and 250 m gives ic_locate. Without any
     * location yet, the icon is left unchanged. Without fine permission it is always ic_locate.
     */
    fun updateLocateButtonIcon(cameraPosition: CameraPosition) {
        var drawableId = R.drawable.ic_locate

        @Suppress("MissingPermission")
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mapRepository.locationUpdates.value?.let {
                if (DistanceUtil.distanceMeters(it.first, cameraPosition.target) < 200) {
                    drawableId = R.drawable.ic_located
                }

                binding.ivCurrLocation.setImageResource(drawableId)
            }
        } else {
            binding.ivCurrLocation.setImageResource(drawableId)
        }
    }

    fun setMapViewBottomMargin(margin: Int) {
        binding.llMapControls.updateLayoutParams<FrameLayout.LayoutParams> {
            bottomMargin = margin
        }
    }

    fun setBaseMapLogoBottomMargin(margin: Int) {
        binding.cvBaseMapLogo.updateLayoutParams<FrameLayout.LayoutParams> {
            bottomMargin = margin
        }
    }

    /**
     * Relies on the map view holding a child tagged "GoogleWatermark" with RelativeLayout params.
     * The dp value is converted to pixels, and the visible region is reported again afterwards.
     */
    fun setWatermarkLeftMargin(marginDp: Int) {
        val googleWatermark = binding.map.findViewWithTag<View>("GoogleWatermark")
        val params =
            googleWatermark.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = ViewUtils.dpToPx(marginDp)
        googleWatermark.layoutParams = params
        reportVisibleRegion()
    }

    /**
     * On finish, the new visible region goes to sellatro, the message is announced and onComplete
     * runs. Cancel does nothing, so onComplete is skipped. A null duration uses the map's default
     * animation time.
     */
    fun animateCameraWithCallback(
        cameraUpdate: CameraUpdate, accessibilityMessage: String? = null, duration: Int? = null, onComplete: (() -> Unit)? = null,
    ) {
        val callback = object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                reportVisibleRegion()

                accessibilityMessage?.run {
                    view?.announceForAccessibility(this)
                }
                onComplete?.invoke()
            }

            override fun onCancel() {
                // no-op
            }
        }

        if (duration != null) {
            googleMap?.animateCamera(cameraUpdate, duration, callback)
        } else {
            googleMap?.animateCamera(cameraUpdate, callback)
        }
    }

    /**
     * The detailed style applies only to GoogleStreetDetailed and satellite tiles only to
     * GoogleSatellite; all other layers use the normal style and type. BaseMap adds its logo,
     * shifts the watermark by 96 dp and adds the tile overlay once, at zIndex -1 below other
     * overlays. Any other layer removes the overlay and nulls it, so choosing BaseMap again adds a
     * fresh one.
     */
    fun applyMapLayer() {
        val map = googleMap ?: return
        val selectedLayer = PreferenceHelper.preferences.getString("map_layer", MapSelectionFragment.MapType.GoogleStreet.code)

        setMapStyle(
            when (selectedLayer) {
                MapSelectionFragment.MapType.GoogleStreetDetailed.code -> R.raw.map_style_detailed
                else -> R.raw.map_style
            }
        )

        map.mapType = when (selectedLayer) {
            MapSelectionFragment.MapType.GoogleSatellite.code -> GoogleMap.MAP_TYPE_SATELLITE
            else -> GoogleMap.MAP_TYPE_NORMAL
        }

        if (selectedLayer == MapSelectionFragment.MapType.BaseMap.code) {
            drawBaseMapLogo()
            setWatermarkLeftMargin(96)

            if (baseMapTileOverlay == null) {
                baseMapTileOverlay = map.addTileOverlay(
                    BasemapSource().createBasemapOverlay(requireContext()).zIndex(-1f)
                )
            }
        } else {
            ViewUtils.hide(binding.cvBaseMapLogo)
            setWatermarkLeftMargin(0)

            baseMapTileOverlay?.isVisible = false
            baseMapTileOverlay?.remove()
            baseMapTileOverlay = null
        }
    }

    /**
     * Draws the license text as Compose content in the logo view. Tapping the canvas runs
     * BasemapLinkOpener, and the region is reported because the logo changes the layout.
     */
    fun drawBaseMapLogo() {
        val logo = binding.cvBaseMapLogo
        ViewUtils.show(logo)

        logo.setContent {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // outlinePaint is the stroked outline with a shadow and fillPaint the white fill. Both
                // go to LicenseTextDrawer.
                val outlinePaint = Paint().asFrameworkPaint().apply {
                    isAntiAlias = true
                    style = android.graphics.Paint.Style.STROKE
                    textSize = ViewUtils.dpToPx(14).toFloat()
                    color = ContextCompat.getColor(requireContext(), R.color.obsidian50)
                    strokeWidth = ViewUtils.dpToPx(3).toFloat()
                    strokeMiter = ViewUtils.dpToPx(4).toFloat()
                    strokeJoin = android.graphics.Paint.Join.ROUND
                    // The shadow has a 5 dp radius with no offset, so it surrounds the text
                    // evenly.
                    setShadowLayer(
                        ViewUtils.dpToPx(5).toFloat(),
                        0f,
                        0f,
                        ContextCompat.getColor(requireContext(), R.color.obsidian40)
                    )
                }

                val fillPaint = Paint().asFrameworkPaint().apply {
                    isAntiAlias = true
                    style = android.graphics.Paint.Style.FILL
                    textSize = ViewUtils.dpToPx(14).toFloat()
                    color = ContextCompat.getColor(requireContext(), R.color.white)
                }

                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(onClick = BasemapLinkOpener(this@UpstreamMapFragment)),
                    onDraw = LicenseTextDrawer(this@UpstreamMapFragment, outlinePaint, fillPaint)
                )
            } // Box
        } // SetContent

        reportVisibleRegion()
    }

    /**
     * Gesture moves alone trigger a reload here, because programmatic animations already report
     * the region in animateCameraWithCallback's onFinish. The stored position feeds the
     * monitor-type branches.
     */
    override fun onCameraIdle() {
        val map = googleMap ?: return
        val currentCameraPosition = map.cameraPosition
        lastCameraPosition = map.cameraPosition

        Timber.i("onCameraIdle $currentCameraPosition")

        if (cameraMoveReason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            val bounds = map.buildVisibleRegionBounds()
            sellatroViewModel.triggerReload(CameraEvent.CameraMoveEvent(bounds))
        }

        cameraTracker?.onCameraMoved(currentCameraPosition)
        cameraTracker?.onLocationChanged(currentCameraPosition.target)
        updateLocateButtonIcon(currentCameraPosition)
    }

    /**
     * Runs on every camera frame, so sellatro gets a zoom event for each one. The compass turns by
     * the negative bearing to point north. After the branch below, it is selected only when the
     * rounded bearing is 0; a bearing of 0.4 rounds to 0 and does not show the compass, while 0.6
     * rounds to 1 and does.
     */
    override fun onCameraMove() {
        val map = googleMap ?: return
        val cameraPosition = map.cameraPosition
        val bearing = round(cameraPosition.bearing).toInt()

        // Assign bearing to the compass
        binding.ivCompass.rotation = -cameraPosition.bearing
        binding.ivCompass.isSelected = bearing != 0

        val bounds = map.buildVisibleRegionBounds()
        sellatroViewModel.triggerReload(CameraEvent.CameraZoomEvent(bounds))

        if (bearing != 0) {
            ViewUtils.show(binding.ivCompass)
            binding.ivCompass.isSelected = false
        } else {
            binding.ivCompass.isSelected = true
        }

        cameraMoveSubject.onNext(bearing)
    }

    /**
     * Only the stored reason matters to the rest of the code; the when branches just log.
     */
    override fun onCameraMoveStarted(reason: Int) {
        cameraMoveReason = reason

        when (reason) {
            OnCameraMoveStartedListener.REASON_GESTURE -> {
                Timber.v("camMove Gesture")
            }

            OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                Timber.v("camMove API")
            }

            OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION -> {
                Timber.v("camMove Animation")
            }
        }
    }

    /**
     * Keeps the target and zoom, resets bearing and tilt to 0 over 400 ms, and announces the
     * reset.
     */
    fun resetCompassBearing() {
        googleMap?.cameraPosition?.let { position ->
            val newPosition = CameraPosition.Builder(position).bearing(0f).tilt(0f).build()
            animateCameraWithCallback(
                CameraUpdateFactory.newCameraPosition(newPosition),
                getString(R.string.accessibility_message_reset_compass),
                400,
            )
        }
    }

    private fun onCompassClick(view: View) {
        resetCompassBearing()
    }

    fun setMapStyle(@RawRes styleRes: Int) {
        Timber.v("setMapStyle() called with: styleRes = [$styleRes]")
        googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), styleRes))
    }

    /**
     * Corners become "latitude,longitude" strings in the order farLeft, farRight, nearLeft,
     * nearRight, followed by the zoom. For example, farLeft at 48.2 and 16.3 gives "48.2,16.3".
     */
    fun GoogleMap.buildVisibleRegionBounds(): BoundingBox {
        val visibleRegion = projection.visibleRegion
        val nwCorner = "${visibleRegion.farLeft.latitude},${visibleRegion.farLeft.longitude}"
        val sidewaysNwCorner = "${visibleRegion.farRight.latitude},${visibleRegion.farRight.longitude}"
        val seCorner = "${visibleRegion.nearLeft.latitude},${visibleRegion.nearLeft.longitude}"
        val sidewaysSeCorner = "${visibleRegion.nearRight.latitude},${visibleRegion.nearRight.longitude}"

        return BoundingBox(nwCorner, sidewaysNwCorner, seCorner, sidewaysSeCorner, cameraPosition.zoom)
    }

    /**
     * Without a map nothing is sent. Otherwise the current region goes to sellatro as a move
     * event.
     */
    fun reportVisibleRegion() {
        val visibleRegion = googleMap?.buildVisibleRegionBounds()
        val cameraEvent = visibleRegion?.let { CameraEvent.CameraMoveEvent(it) }
        cameraEvent?.also { sellatroViewModel.triggerReload(it) }
    }

    /**
     * Acts only while a centre update is pending, then disarms. An empty filter pair means sellatro
     * has no filters yet, so it triggers a first load with the PT station set. Otherwise only the
     * user position is updated.
     */
    fun centerMapOnLocation(location: LatLng) {
        if (pendingCenterUpdate) {
            // For example, with filters of (empty, empty), a fix triggers the first load with
            // vaoStations. With any other pair, only the user position changes.
            if (sellatroViewModel.filters.value == (emptySet<String>() to emptySet<String>())) {
                sellatroViewModel.triggerUserLocationReady(
                    Position(location.latitude, location.longitude),
                    ConfigParams.vaoStations,
                    emptySet()
                )
            } else {
                sellatroViewModel.updateUserPosition(
                    Position(location.latitude, location.longitude)
                )
            }
            pendingCenterUpdate = false
        }
    }

    /**
     * Only these two disposables are handled here; the other subscriptions live in
     * destroyViewTasks or pauseTasks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        locationCircleDisposable.dispose()
        fineLocationDisposable?.dispose()
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): UpstreamMapFragment {
            val args = Bundle()
            val fragment = UpstreamMapFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
