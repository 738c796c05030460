/*
 * Runs the app's home screen: a map plus fragments in the search bar, top info bar and monitor
 * containers, swapped according to the UiScreen that uiRepository emits. onCreate sets up the Rx
 * subscriptions, then handles a pending journey or geo link and fills a queue of startup steps
 * (tutorial, release notes, terms check, location permission). These steps run one at a time, and
 * each finished step advances the queue through processNextStartupAction. The current screen and
 * monitor resource decide which single back-press callback is installed. Location permission
 * results drive current-location updates and the precise-location flag in monitorRepository, and a
 * login seen on resume can lead to a one-time offer to save the user's home address.
 */
package at.upstream.citymobil.feature.home

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.tracing.Trace
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.LocationResponse
import at.upstream.citymobil.api.model.location.request.LocationRequest
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.common.setupTransparentStatusBar
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.BaseDrawerActivity
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.home.infobar.SearchBarFragment
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment
import at.upstream.citymobil.feature.home.monitor.MonitorData
import at.upstream.citymobil.feature.home.monitor.MonitorFragment
import at.upstream.citymobil.feature.home.monitor.MonitorViewModel
import at.upstream.citymobil.feature.home.monitor.createLocationMonitor
import at.upstream.citymobil.feature.home.monitor.createStopMonitor
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment
import at.upstream.citymobil.feature.map.UpstreamMapFragment
import at.upstream.citymobil.feature.intro.IntroDialog
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog
import at.upstream.citymobil.feature.releasenotes.ReleaseNotesUtil
import at.upstream.citymobil.feature.releasenotes.Version
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment
import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment
import at.upstream.citymobil.feature.route.input.RouteInputFragment
import at.upstream.citymobil.feature.route.list.RouteListFragment
import at.upstream.citymobil.feature.search.SearchActivity
import at.upstream.citymobil.feature.splash.PendingNavigation
import at.upstream.citymobil.feature.sellatro.SellatroViewModel
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MonitorRepository
import at.upstream.citymobil.repository.UiRepository.UiScreen as Screen
import at.upstream.citymobil.repository.NotificationRepository
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.gone
import at.upstream.core.common.getOrNull
import at.upstream.core.common.setVisible
import at.upstream.core.testing.EspressoIdlingResource
import at.upstream.core.ui.UpstreamDialog
import at.upstream.interfaces.auth.Address
import at.upstream.interfaces.auth.User
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import at.upstream.common.data.GoogleLocationDataSource
import app.model.location.LocationEntity
import app.support.LocationApi
import de.k3b.geo.io.GeoUri
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BaseDrawerActivity::class)
class HomeActivity : Hilt_HomeActivity() {

    @Inject lateinit var notificationRepository: NotificationRepository

    @Inject lateinit var favoriteRepository: FavoriteRepository

    /**
     * Supplies both the current-location stream and the forward and reverse geocoding used for geo
     * links.
     */
    @Inject lateinit var locationRepository: GoogleLocationDataSource

    /**
     * Read for the sheet's progress fraction and state, and its history stack is pushed when
     * returning from the route screen.
     */
    @Inject lateinit var bottomSheetRepository: RouteProgressState

    @Inject lateinit var termsRepository: TermsRepository

    /**
     * Used only to resolve the logged-in user's main address into a Feature in suggestHomeAddress.
     */
    @Inject lateinit var locationSearchApi: LocationApi

    @Inject lateinit var monitorRepository: MonitorRepository

    @Inject lateinit var locationFactory: LocationFactory

    /**
     * The activity-scoped view models are created lazily on first access, so none is built until a
     * method here touches it.
     */
    private val routeViewModel by viewModels<RouteViewModel>()

    private val monitorViewModel by viewModels<MonitorViewModel>()

    /**
     * Touched here only to clear the selected POI, with selectPoi(null), whenever a monitor
     * selection is dropped.
     */
    private val zoomViewModel by viewModels<SellatroViewModel>()

    /**
     * The head of the queue is the startup action currently running. It stays queued until
     * processNextStartupAction polls it, which is how later actions know to wait.
     */
    private var startupActionQueue: LinkedBlockingQueue<StartupAction> = LinkedBlockingQueue()

    /**
     * Holds the current-location subscription started in requestLocationUpdate. onStop disposes of
     * it.
     */
    private var locationDisposable: Disposable by createDisposableDelegate()

    /**
     * This receiver is registered in onStart and unregistered in onStop. On a provider change it
     * reports whether fine location permission is currently granted, not whether a provider is on.
     */
    private val gpsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The force unwrap throws for an intent without an action. The IntentFilter in onStart
            // only admits this one action.
            val action: String = intent.action!!

            if (action.matches("android.location.PROVIDERS_CHANGED".toRegex())) {
                val fineLocationPermission: Int = ContextCompat.checkSelfPermission(
                    applicationContext, "android.permission.ACCESS_FINE_LOCATION"
                )

                if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
                    monitorRepository.preciseLocationEnabled.onNext(true)
                } else {
                    monitorRepository.preciseLocationEnabled.onNext(false)
                }
            }
        }
    }

    /**
     * This is the one back callback installed at a time. It is lateinit because none exists until
     * observeBackNavigation first runs, which is why that method checks isInitialized before
     * removing it.
     */
    lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so the
     * launcher is created as a property initializer and not on demand.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> -> onLocationPermissionResult(permissions) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The insets listener and transparent status bar are set up right after the layout is
        // inflated, so the first inset pass already pads the search bar.
        setupWindowInsets()
        setupBaseUi()
        setupBaseObservers()

        // Only the lab build flavor clears the leftover resource files from app storage.
        if (FlavorHelper.isWienmobilLabBuild) {
            deleteLegacyResources()
        }

        // On recreation the fragment manager restores the existing map fragment, so a new one is
        // only added on a fresh start.
        if (savedInstanceState == null) {
            val mapFragment = UpstreamMapFragment.newInstance()

            supportFragmentManager.beginTransaction()
                .replace(R.id.flMapContainer, mapFragment, UpstreamMapFragment::class.java.simpleName)
                .commit()

            // The map-ready subscription is what moves the camera to a "feature" geometry passed
            // in the launch intent.
            observeMapFragment(mapFragment)
        }

        // distinctUntilChanged keeps a repeated emission of the same screen from redoing the
        // fragment swaps and route clearing in handleNavigationResult.
        destroyTasks += uiRepository
            .screen
            .distinctUntilChanged()
            .subscribe({ result -> handleNavigationResult(result) }, { })

        if (FlavorHelper.isWienmobilLabBuild) {
            // The notification refresh runs 500 ms after creation on the io scheduler, and any
            // error it raises is ignored.
            destroyTasks += Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe({ notificationRepository.refresh() }, { })
        }

        // The sheet's progress fraction becomes the alpha of vBackground. For example, 0.5 leaves
        // it half opaque. observeOn keeps the view change on the main thread.
        destroyTasks += bottomSheetRepository
            .progressFraction
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ factor -> setBackgroundAlpha(factor) }, { })

        // Only true values reach showReviewDialog. A false emission is dropped.
        destroyTasks += uiRepository
            .appReviewRequested
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it }
            .subscribe({ showReviewDialog() }, { })

        // The pending journey or geo link is handled first, so the Monitor or journey screen is
        // requested before the startup dialogs are queued and before back handling starts
        // observing.
        handlePendingNavigation()
        queueStartupActions()
        observeBackNavigation()
        // In release builds this closes a trace section. Trace.endSection has to match a
        // beginSection made earlier on the same thread.
        if (FlavorHelper.isReleaseBuild) {
            Trace.endSection()
        }
    }

    private fun observeBackNavigation() {
        // combineLatest only starts after both the screen and the monitor resource have emitted
        // once. After that it re-runs on every change of either, so the back action always matches
        // the latest pair.
        destroyTasks += Observables.combineLatest(uiRepository.screen, monitorRepository.monitorResource)
            .subscribe { (screen, resource) ->
                if (::onBackPressedCallback.isInitialized) {
                    // The old callback is removed first because the dispatcher calls the most
                    // recently added enabled callback, and stale callbacks would otherwise pile
                    // up.
                    onBackPressedCallback.remove()
                }

                when (screen) {
                    Screen.RouteDetail -> setBackPressedAction { navigateBackToRoute() }
                    Screen.Route -> setBackPressedAction { restoreMonitorFromRoute() }
                    Screen.Detail -> setBackPressedAction { navigateBackToMonitor() }
                    // On the Monitor screen, back clears a shown monitor. With an Empty resource,
                    // as with any unlisted screen, no callback is installed and back falls through
                    // to the activity's default behavior.
                    Screen.Monitor -> if (resource !is Resource.Empty) {
                        setBackPressedAction { clearMonitorSelection() }
                    }
                    else -> Unit
                }
            }
    }

    private fun handleNavigationResult(result: Screen) {
        // The fragments for the new screen are swapped in first, and the state for that screen is
        // reset afterwards.
        when (result) {
            Screen.Monitor -> showMonitorScreen()
            Screen.Detail -> showDetailScreen()
            Screen.Route -> showRouteInputScreen()
            Screen.RouteDetail -> showRouteDetailScreen()
        }

        when (result) {
            // Going to Monitor or Detail discards the current journey and all route results, so a
            // later Route screen starts empty.
            Screen.Monitor, Screen.Detail -> {
                uiRepository.clearJourney()
                routeViewModel.clearRoutes()
                routeViewModel.clearRouteDetail()
            }
            Screen.Route -> {
                // Entering Route only deselects the journey and keeps the route list.
                routeViewModel.selectJourney(null)
            }
            else -> Unit
        }
    }

    private fun navigateBackToMonitor() {
        // Detail returns to Monitor and drops both the shown monitor and the selected POI, while
        // clearMonitorSelection below does the same without changing screen.
        uiRepository.navigate(Screen.Monitor)
        monitorRepository.showMonitor(null)
        zoomViewModel.selectPoi(null)
    }

    private fun clearMonitorSelection() {
        monitorRepository.showMonitor(null)
        zoomViewModel.selectPoi(null)
    }

    // Shows the monitor for the selected feature again, or the last monitor if nothing is selected.
    private fun restoreMonitorFromRoute() {
        // Each step of this chain may be null (no value, no data, no feature), and any null leads
        // to the fallback branch below.
        val feature: Feature? = uiRepository.selectedFeature.value?.getOrNull()?.feature

        val monitor = if (feature != null) {
            val monitorData = MonitorData(feature, filteredLines = emptySet())

            // The feature's id picks the monitor type: a missing id or 0L gives a location
            // monitor, and any other id gives a stop monitor. For example, id 4711 becomes a stop
            // monitor.
            if (feature.properties?.id != null) {
                if (feature.properties?.id == 0L) {
                    createLocationMonitor(monitorData)
                } else {
                    createStopMonitor(monitorData)
                }
            } else {
                createLocationMonitor(monitorData)
            }
        } else {
            // With no selected feature, the data of the current monitor resource is shown again.
            // That data may itself be null.
            monitorRepository.monitorResource.value?.data
        }

        monitorRepository.showMonitor(monitor)
        // The collapsed state is pushed onto the sheet history and the monitor is set before the
        // screen changes to Monitor.
        bottomSheetRepository.history.push(BottomSheetBehavior.STATE_COLLAPSED)
        uiRepository.navigate(Screen.Monitor)
    }

    private fun navigateBackToRoute() {
        uiRepository.navigate(Screen.Route)
    }

    private fun queueStartupActions() {
        // The order of the calls below is the order the startup steps appear in: tutorial, release
        // notes when upgraded, terms check, then location permission.
        if (!PreferenceHelper.preferences.getBoolean("tutorial_shown", false)) {
            showTutorial()
        }
        checkReleaseNotes()
        queueWelcomeAction()
        showLocationPermissionPrompt()
    }

    private fun showTutorial() {
        val showTutorial: Boolean = PreferenceHelper.preferences.getBoolean("tutorial_shown", false)

        if (showTutorial.not()) {
            // showBackground true shows vDialogBackground behind the tutorial dialog while it is
            // the head of the queue.
            enqueueStartupAction(StartupAction(showBackground = true) { showTutorialAfterResume() })
        }
    }

    private fun showTutorialAfterResume() {
        // launchWhenResumed waits for RESUMED. This step can be started from onCreate, before the
        // activity is able to show a dialog fragment.
        lifecycleScope.launchWhenResumed {
            val tutorialDialogFragment = IntroDialog()
            // Its dismissal finishes this startup action and runs the next one.
            tutorialDialogFragment.setDismissCallback { processNextStartupAction() }
            tutorialDialogFragment.show(supportFragmentManager, "tutorial_dialog_fragment")
            // Shown once: the flag that queueStartupActions reads.
            PreferenceHelper.putValue("tutorial_shown", true)
        }
    }

    private fun queueWelcomeAction() {
        // The terms check counts as a startup step, so the location prompt after it waits until
        // terms have been observed.
        enqueueStartupAction(StartupAction(showBackground = true) { checkTerms() })
    }

    private fun checkTerms() {
        // Each emission of observeTerms advances the startup queue on the main thread. The
        // idling-resource calls bracket the subscription for Espresso tests.
        destroyTasks += termsRepository
            .observeTerms()
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { awaitIdlingComplete() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { processNextStartupAction() }
    }

    private fun checkReleaseNotes() {
        // Both versions are captured before the save below, so isUpgradeFrom compares the new
        // version with the last seen one from before this launch.
        val currentVersion: Version? = ReleaseNotesUtil.latestVersion
        val releaseNotesShownVersion: Version? = ReleaseNotesUtil.lastSeenVersion

        if (releaseNotesShownVersion != currentVersion) {
            // The latest version is stored as seen whenever it differs, so the notes appear on one
            // launch only. For example, with last seen 1.2 and latest 1.3, 1.3 is saved now and
            // the check below still uses 1.2.
            ReleaseNotesUtil.saveLatestVersion()
        }

        if (ReleaseNotesUtil.isUpgradeFrom(currentVersion, releaseNotesShownVersion)) {
            enqueueStartupAction(StartupAction(showBackground = true) { showReleaseNotesAfterResume() })
        }
    }

    private fun showReleaseNotesAfterResume() {
        lifecycleScope.launchWhenResumed {
            // Dismissing the release notes dialog advances the startup queue, just as the tutorial
            // dialog does.
            ReleaseNoteDialog().apply { setDismissCallback { processNextStartupAction() } }
                .show(supportFragmentManager, ReleaseNoteDialog::class.java.simpleName)
        }
    }

    private fun observeMapFragment(mapFragment: UpstreamMapFragment) {
        destroyTasks += mapFragment
            .mapReadySubject
            .filter { it }
            .subscribe({
                val geometry: Geometry? = intent.getSerializableExtra("feature") as Geometry?
                if (geometry != null) {
                    intent.removeExtra("feature")
                    moveToGeometry(geometry)
                }
            }, { })
    }

    private fun moveToGeometry(geometry: Geometry) {
        // Coordinates are in GeoJSON order, longitude then latitude. [16.4, 48.2] becomes
        // LatLng(48.2, 16.4) at zoom 16. getOrNull leaves a list with fewer than two values
        // without effect.
        val longitude: Double? = geometry.coordinates?.getOrNull(0)
        val latitude: Double? = geometry.coordinates?.getOrNull(1)

        if (latitude != null && longitude != null) {
            val latLng = LatLng(latitude, longitude)
            monitorRepository.moveCamera(LocationEntity(latLng.latitude, latLng.longitude, 16f))
            monitorRepository.updateLocation(latLng, false)
        }
    }

    private fun handlePendingNavigation() {
        val pendingNavigation: Any? = PendingNavigation.takePendingData()

        // A pending JourneyData opens that journey. Anything else, including null, falls through
        // to geo link handling and the Monitor screen.
        if (pendingNavigation is JourneyData) {
            uiRepository.openJourney(pendingNavigation)
        } else {
            handleGeoIntent(intent)
            uiRepository.navigate(Screen.Monitor)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent != null) {
            // Geo links delivered to the running activity are handled here. The "feature" extra is
            // only read in observeMapFragment.
            handleGeoIntent(intent)
        }
    }

    private fun handleGeoIntent(intent: Intent) {
        val action: String? = intent.action
        val uri: Uri? = intent.data

        // Only ACTION_VIEW intents with a geo scheme URI are handled, and all other intents return
        // at once.
        if (action != Intent.ACTION_VIEW || uri == null || "geo" != uri.scheme) {
            return
        }

        // GeoUri returns null for a URI it can't parse, and such a URI is then ignored.
        val parsedLocation = GeoUri(GeoUri.OPT_DEFAULT).fromUri(uri.toString())

        if (parsedLocation != null) {
            Timber.d("received geo intent $parsedLocation")

            if (parsedLocation.zoomMin != -1) {
                parsedLocation.zoomMin
            }
            // Coordinates count as missing when either is exactly 0.0 or Double.MAX_VALUE, and the
            // name is geocoded instead. For example, geo:0,0?q=Some+Street looks up "Some Street".
            if (parsedLocation.latitude == Double.MAX_VALUE || parsedLocation.latitude == 0.0 ||
                parsedLocation.longitude == Double.MAX_VALUE || parsedLocation.longitude == 0.0
            ) {
                val name: String? = parsedLocation.name

                // With neither usable coordinates nor a name, nothing is shown.
                if (name != null && name.isNotEmpty()) {
                    // At most one address is requested. Errors turn into an empty list, so a
                    // failed lookup shows nothing.
                    destroyTasks += locationRepository
                        .forwardGeocode(parsedLocation.name, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn { emptyList() }
                        .subscribe({ addresses ->
                            val address = addresses.firstOrNull()

                            if (address != null) {
                                val feature: Feature = LocationFactory.createFeature(
                                    address.latitude, address.longitude, parsedLocation.name
                                )
                                monitorRepository.showMonitor(createLocationMonitor(MonitorData(feature)))
                            }
                        }, { })
                }
            } else {
                // Reverse geocoding only supplies a display name. The monitor is still shown at
                // the given coordinates when no address is found.
                destroyTasks += locationRepository
                    .reverseGeocodeMaybe(parsedLocation.latitude, parsedLocation.longitude, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn { emptyList() }
                    .subscribe({ addresses ->
                        val address = addresses.firstOrNull()
                        // The first address line becomes the monitor title, with the generic
                        // search_location string as the fallback.
                        val name = if (address != null) {
                            address.getAddressLine(0)
                        } else {
                            getString(R.string.search_location)
                        }
                        val feature: Feature = LocationFactory.createFeature(
                            parsedLocation.latitude, parsedLocation.longitude, name
                        )
                        val monitorData = MonitorData(feature)
                        monitorRepository.showMonitor(createLocationMonitor(monitorData))
                    }, { })
            }
        }
    }

    /**
     * Home is the screen the side menu belongs to, so its drawer is opened again after
     * setContentView locked it.
     */
    private fun setupBaseUi() {
        unlockDrawer()
    }

    /**
     * While the bottom sheet is locked (for example in full screen), the side menu stays closed.
     */
    private fun setupBaseObservers() {
        destroyTasks += uiRepository.lockChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ locked -> if (locked) lockDrawer() else unlockDrawer() }, { Timber.d(it) })
    }

    private fun setupWindowInsets() {
        // The top system inset becomes the search bar's top padding, so the bar sits below the
        // transparent status bar. The force unwrap throws if the layout lacks flSearchBar.
        findViewById<FrameLayout>(R.id.flSearchBar)!!.setOnApplyWindowInsetsListener { view: View, insets: WindowInsets ->
            applySystemWindowInsets(view, insets)
        }

        window.setupTransparentStatusBar()
    }

    private fun applySystemWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        view.setPadding(
            view.paddingLeft, insets.systemWindowInsetTop, view.paddingRight, view.paddingBottom
        )
        // Consuming the insets keeps the search bar's children from applying the same top inset a
        // second time.
        return insets.consumeSystemWindowInsets()
    }

    private fun setBackgroundAlpha(alpha: Float) {
        val background: View? = findViewById(R.id.vBackground)
        // If vBackground is missing from the layout, the alpha update is skipped.
        background?.alpha = alpha
    }

    override fun onStart() {
        super.onStart()
        // The receiver is paired with the unregister call in onStop, so it only listens while the
        // activity is started.
        registerReceiver(gpsReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
    }

    override fun onResume() {
        super.onResume()
        trackEvent("Home")

        // Each resume adds a new login subscription to pauseTasks. suggestHomeAddress itself shows
        // its dialog at most once, through a preference flag.
        pauseTasks += authManager
            .observeLoggedIn()
            .subscribeOn(AndroidSchedulers.mainThread())
            .filter { it }
            .subscribe { suggestHomeAddress() }
    }

    override fun onStop() {
        super.onStop()
        // Stopping ends the location updates. They are only started again through
        // requestLocationUpdate.
        locationDisposable.dispose()
        unregisterReceiver(gpsReceiver)
    }

    private fun openSearch(searchText: String) {
        val state: Int? = bottomSheetRepository.sheetState.value
        val isMonitorCollapsed: Boolean = state == BottomSheetBehavior.STATE_COLLAPSED

        if (isMonitorCollapsed) {
            setMonitorContainerVisible(!isMonitorCollapsed)
            val offset: Int = if (isMonitorCollapsed.not()) LockableBottomSheetBehavior.getPeekHeight(this) else 0
            monitorRepository.setBottomOffset(offset)
        }

        startActivity(
            SearchActivity.createIntent(this, searchText, isMonitorCollapsed),
            ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        )
    }

    private fun onLocationPermissionResult(permissions: Map<String, Boolean>) {
        // A granted fine or coarse permission both lead to requestLocationUpdate, which then
        // decides between precise updates and the coarse-only flag.
        if (permissions.getOrDefault("android.permission.ACCESS_FINE_LOCATION", false)) {
            requestLocationUpdate()
        } else if (permissions.getOrDefault("android.permission.ACCESS_COARSE_LOCATION", false)) {
            requestLocationUpdate()
        } else {
            // After a denial, the default location is used only when the system would show no
            // rationale for either permission.
            if (!shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION") &&
                !shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")
            ) {
                Timber.d("Location permission not granted, setting default location")
                monitorRepository.useDefaultLocation()
            }
        }
    }

    /**
     * Subscribes to the current location when fine location permission is granted.
     */
    private fun requestLocationUpdate() {
        // With fine permission, precise location is flagged and updates start. With only coarse
        // permission, the flag is set to false and no updates start. With neither, nothing
        // changes.
        val fineLocationPermission: Int = ContextCompat.checkSelfPermission(
            this, "android.permission.ACCESS_FINE_LOCATION"
        )

        if (fineLocationPermission == PackageManager.PERMISSION_GRANTED) {
            monitorRepository.preciseLocationEnabled.onNext(true)
            // Assigning a new subscription here replaces the previous one held by the delegate.
            locationDisposable = locationRepository
                .currentLocation()
                .subscribe({ location: LocationEntity -> updateCurrentLocation(location) }, { })
        } else if (ContextCompat.checkSelfPermission(
                this, "android.permission.ACCESS_COARSE_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            monitorRepository.preciseLocationEnabled.onNext(false)
        }
    }

    private fun showLocationPermissionPrompt() {
        // showBackground false hides the dim background while the system permission dialog is up.
        enqueueStartupAction(
            StartupAction(showBackground = false) { requestLocationPermissionAction() })
    }

    private fun requestLocationPermissionAction() {
        // Only the fine permission is checked here. When it is denied, both permissions are
        // requested even if coarse is already granted.
        val fineLocationPermission: Int = ContextCompat.checkSelfPermission(
            this, "android.permission.ACCESS_FINE_LOCATION"
        )

        if (fineLocationPermission == PackageManager.PERMISSION_DENIED) {
            permissionLauncher.launch(
                arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
            )
        } else {
            requestLocationUpdate()
        }
    }

    private fun updateCurrentLocation(location: LocationEntity) {
        Timber.d("HomeActivity.updateCurrentLocation")

        val latLng = LatLng(location.latitude, location.longitude)
        // Every location update is forwarded to the monitor repository as a LatLng, with false
        // passed unchanged.
        monitorRepository.updateLocation(latLng, false)
    }

    private fun showDetailScreen() {
        Timber.d("onShowDetailScreen")
        val tag: String = MonitorDetailFragment::class.java.simpleName
        // Detail takes over the monitor container and leaves the search bar and top info bar as
        // they are.
        replaceFragment(R.id.flMonitorContainer, tag) { MonitorDetailFragment() }
    }

    private fun showMonitorScreen() {
        Timber.d("onShowMonitorScreen")
        val searchBarTag: String = SearchBarFragment::class.java.simpleName
        // The Monitor screen restores the search bar and top info bar, which the route screens
        // replace or remove.
        replaceFragment(R.id.flSearchBar, searchBarTag) { SearchBarFragment() }

        val topInfoBarTag: String = TopInfoBarFragment::class.java.simpleName
        replaceFragment(R.id.flTopInfoBar, topInfoBarTag) { TopInfoBarFragment() }

        val monitorTag: String = MonitorFragment::class.java.simpleName
        replaceFragment(R.id.flMonitorContainer, monitorTag) { MonitorFragment() }
    }

    private fun showRouteDetailScreen() {
        Timber.d("onShowRouteScreen")

        val topTag: String = RouteDetailTopFragment::class.java.simpleName
        // The route detail header takes the search bar's slot, and the detail list takes the
        // monitor container.
        replaceFragment(R.id.flSearchBar, topTag) { RouteDetailTopFragment() }

        val tag: String = RouteDetailFragment::class.java.simpleName
        replaceFragment(R.id.flMonitorContainer, tag) { RouteDetailFragment() }
    }

    private fun showRouteInputScreen() {
        Timber.d("onShowRouteScreen")

        val topInfoTag: String = TopInfoBarFragment::class.java.simpleName
        // The top info bar is removed on the route input screen, and showMonitorScreen adds it
        // back later.
        removeFragment(topInfoTag)

        val routeInputTag: String = RouteInputFragment::class.java.simpleName
        replaceFragment(R.id.flSearchBar, routeInputTag) { RouteInputFragment() }

        val routeListTag: String = RouteListFragment::class.java.simpleName
        replaceFragment(R.id.flMonitorContainer, routeListTag) { RouteListFragment() }
    }

    private fun removeFragment(tag: String) {
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)

        if (fragment != null) {
            // commitAllowingStateLoss lets the removal commit even after the activity has saved
            // its state, although that state may not keep the change.
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    private fun replaceFragment(containerId: Int, tag: String, body: () -> Fragment) {
        Timber.d("replaceFragment $tag")
        // A fragment is only created and committed when none with the same tag is found, so
        // navigating again to a screen already shown adds nothing. The lambda delays construction
        // until it is needed.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(containerId, body(), tag)
                .commitAllowingStateLoss()
        }
    }

    private fun setBackPressedAction(onBackPressed: () -> Unit) {
        // The callback is created enabled, so it handles back as soon as it is added.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        }

        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    fun setMonitorContainerVisible(visible: Boolean) {
        // The force unwrap throws if the layout has no flMonitorContainer.
        val monitorContainer: View = findViewById<View>(R.id.flMonitorContainer)!!
        monitorContainer.setVisible(visible)
    }

    fun setTransparentBackgroundVisible(visible: Boolean) {
        val transparentBackground: View = findViewById<View>(R.id.vTransparentBackground)!!
        transparentBackground.setVisible(visible)
    }

    private fun enqueueStartupAction(startupAction: StartupAction) {
        // On an empty queue the action runs at once and is still offered, so it becomes the head
        // that processNextStartupAction later polls. Later actions only wait in the queue. For
        // example, the tutorial runs immediately while the release notes wait for its dismissal.
        if (startupActionQueue.isEmpty()) {
            val dialogBackground: View = findViewById<View>(R.id.vDialogBackground)!!
            dialogBackground.setVisible(startupAction.showBackground)
            startupAction.action.run()
        }

        startupActionQueue.offer(startupAction)
    }

    private fun processNextStartupAction() {
        // poll drops the finished head, and peek starts the next action while leaving it in the
        // queue as the new head.
        startupActionQueue.poll()
        val nextAction: StartupAction? = startupActionQueue.peek()

        if (nextAction != null) {
            val dialogBackground: View = findViewById<View>(R.id.vDialogBackground)!!
            dialogBackground.setVisible(nextAction.showBackground)
            nextAction.action.run()
        } else {
            val dialogBackground: View = findViewById<View>(R.id.vDialogBackground)!!
            // Once the queue is empty, the dialog background is hidden.
            dialogBackground.gone()
        }
    }

    private fun suggestHomeAddress() {
        val user: User? = authManager.getUser()
        val address: Address? = user?.mainAddress

        if (address != null) {
            // The flag is set before the lookup, so the suggestion is tried once per install even
            // if the lookup fails or finds nothing. Only a user with a main address gets that far.
            if (PreferenceHelper.isFavoriteAddressDialogShown) return
            PreferenceHelper.isFavoriteAddressDialogShown = true

            val locationRequest: LocationRequest = locationFactory.createSearchRequest(formatAddress(address))
            locationSearchApi
                .fetchLocation(locationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { EspressoIdlingResource.release() }
                .doFinally(::awaitIdlingCompleteAfterSuggestion)
                .subscribe({ locationResponse: LocationResponse ->
                    val feature: Feature? = locationResponse.locations?.features?.firstOrNull()

                    if (feature != null) {
                        val favoriteModel = FavoriteModel(
                            feature = feature,
                            title = getString(R.string.favorite_home),
                            icon = 1
                        )

                        // The loading state is emitted before the dialog appears. Answering yes
                        // then publishes the model in place of it.
                        favoriteRepository.emitLoadingState()
                        showSaveHomeAddressDialog(favoriteModel)
                    }
                }, { })
        }
    }

    private fun showSaveHomeAddressDialog(model: FavoriteModel) {
        UpstreamDialog.show(
            this,
            {},
            R.string.favorite_home_address_dialog_title,
            R.string.favorite_dialog_yes,
            R.string.favorite_dialog_no
        ) {
            // The model is published to favoriteSubject before AddFavoriteLocationActivity starts.
            val favorite = Resource.success(model)
            favoriteRepository.favoriteSubject.onNext(favorite)
            startActivity(Intent(this, AddFavoriteLocationActivity::class.java))
        }
    }

    private fun formatAddress(address: Address): String {
        // The result is "street number, zip city", with blanks dropped. For example, "Main St",
        // "5", "1010", "Town" gives "Main St 5, 1010 Town". Without a street the zip is skipped as
        // well, so only "Town" remains. A null number leaves "Main St " trimmed to "Main St".
        val addressBuilder = StringBuilder()
        addressBuilder.append(address.street ?: "")

        if (addressBuilder.isNotBlank()) {
            // Trimming after each append removes the trailing space that a missing number or city
            // would leave.
            addressBuilder.append(" ").append(address.number ?: "").let { it.setLength(it.trimEnd().length) }

            if (address.zip.isNullOrBlank().not()) {
                addressBuilder.append(", ").append(address.zip + " ")
            }
        }

        addressBuilder.append(address.city ?: "").let { it.setLength(it.trimEnd().length) }
        return addressBuilder.toString()
    }

    private fun awaitIdlingComplete() {
        EspressoIdlingResource.waitForIdle()
    }

    private fun awaitIdlingCompleteAfterSuggestion() {
        EspressoIdlingResource.waitForIdle()
    }

    private fun deleteLegacyResources() {
        // Leftover resource files in app storage are removed in the lab flavor. The results of the
        // deletes are ignored.
        val deprecatedResFile = File(applicationContext.filesDir, "resources.zip")
        if (deprecatedResFile.exists()) {
            deprecatedResFile.delete()
        }
        val deprecatedResFolder = File(applicationContext.filesDir, "mdlResources")
        if (deprecatedResFolder.exists()) {
            deprecatedResFolder.deleteRecursively()
        }
    }

    // region App Review
    private fun showReviewDialog() {
        // Declining only logs the event with value false. Accepting logs true inside
        // requestInAppReview and starts the Play review flow.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.app_review_title)
            .setMessage(R.string.app_review_description)
            .setPositiveButton(R.string.app_review_accept_button) { _, _ ->
                requestInAppReview()
            }
            .setNegativeButton(R.string.app_review_deny_button) { _, _ ->
                analytics.logEvent("in_app_review_shown", bundleOf("value" to false))
            }
            .show()
    }

    private fun requestInAppReview() {
        analytics.logEvent("in_app_review_shown", bundleOf("value" to true))
        val manager = ReviewManagerFactory.create(this)
        // The review flow runs in two steps, request and then launch. Failures at either step are
        // only logged. Play may still decide not to show the review sheet even when both succeed.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this, reviewInfo)
                flow.addOnCompleteListener {
                    if (!it.isSuccessful) {
                        Timber.d(it.exception)
                    }
                }
            } else {
                Timber.d(task.exception)
            }
        }
    }
    // endregion

    data class StartupAction(val showBackground: Boolean, val action: Action)
}
