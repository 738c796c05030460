/*
 * Shows a bottom sheet whose header holds mode tabs (public transport, bike, car, favorites) and
 * whose body is a Compose monitor list fed by flows from the activity-scoped SellatroViewModel.
 * onViewCreated inflates the header stub, builds the Compose content, binds the sheet behavior to
 * RouteProgressState and the lock state from UiRepository, and marks the tab that matches the mode
 * emitted by MonitorViewModel2. Clicks on list entries build a point Feature from the entry's id,
 * name and position and pass it to MonitorViewModel. Direction and line clicks first store the
 * selection in DepartureRepository or LineDetailRepository, then start the matching detail
 * activity. Rx subscriptions are added to destroyViewTasks, and the sheet callback is removed
 * again in onDestroyView.
 */
package at.upstream.citymobil.feature.home.monitor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.mapper.RouteMapper
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.isInLocationGroup
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.config.ConfigParams
import app.binding.MonitorBinding
import app.binding.ModeIconsBinding
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.departure.detail.DepartureStopItem
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.lines.detail.ui.LineDetailActivity
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.feature.sellatro.SellatroViewModel
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.TrafficInfoRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import app.poi.RouteItem
import app.poi.toPoi
import app.poi.toRecordPoi
import app.poi.toStationPoi
import at.wienerlinien.wienmobillab.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.core.common.base.ViewBindingFragment
import kotlinx.coroutines.launch
import app.monitor.monitorContent
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class MonitorFragment : Hilt_MonitorFragment<MonitorBinding>() {
    // view
    private lateinit var stubBinding: ModeIconsBinding
    private var favoritesClickListener: View.OnClickListener? = null

    /**
     * Created in onViewCreated and removed in onDestroyView, so the two calls must stay paired on
     * the same behavior instance.
     */
    private lateinit var bottomSheetCallback: LockableBottomSheetBehavior.GrappleSheetCallback

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var lineRepository: LineDetailRepository

    @Inject
    lateinit var departureRepository: DepartureRepository

    /**
     * Holds the stack of sheet states (history) and a stream of requested states (events) that
     * drive the bottom sheet.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    @Inject
    lateinit var tooltipHandler: TooltipManager

    @Inject
    lateinit var monitorRepository: TrafficInfoRepository

    /**
     * activityViewModels scopes all three view models to the host activity, so state such as the
     * selected mode or the selected POI is shared with other fragments of that activity.
     */
    private val monitorViewModel: MonitorViewModel by activityViewModels()
    private val transportViewModel: MonitorViewModel2 by activityViewModels()
    private val sellatroViewModel: SellatroViewModel by activityViewModels()

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MonitorBinding =
        MonitorBinding::inflate

    /**
     * Assigned from the behavior of contentLayout in onViewCreated; it is read later by the lock
     * and event subscriptions and by onDestroyView.
     */
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The behavior field and the callback are lateinit, so this relies on onViewCreated having
     * reached their assignment. Otherwise the access throws UninitializedPropertyAccessException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // The listener must be set before inflate() below, because it is the only place
            // stubBinding is assigned, and stubBinding is used later in this method.
            viewBottomSheet.headerStub.setOnInflateListener { stub, view ->
                onStubInflated(
                    stub, view
                )
            }
            viewBottomSheet.headerStub.run {
                // The layout is chosen here at runtime rather than in XML, so it must be set
                // before inflate() replaces the stub with it.
                layoutResource = R.layout.item_home_monitor_tabs
                inflate()
            }
            viewBottomSheet.apply {
                ViewUtils.setupComposeView(cvBottomSheet)
                cvBottomSheet.setContent {
                    // Until the flows emit, the list starts from these defaults: a loading
                    // resource, filters of vaoStations with an empty second set, and a count of 3.
                    val filteredFavoritesCard = sellatroViewModel.favoriteMarkers.collectAsStateWithLifecycle(
                        Resource.loading()
                    )
                    val activeFilters =
                        sellatroViewModel.filters.collectAsStateWithLifecycle(Pair(ConfigParams.vaoStations, emptySet()))
                    val monitorCount =
                        sellatroViewModel.monitorCount.collectAsStateWithLifecycle(3)
                    // Favorites are shown only when both parts of the filter pair are empty. A
                    // pair of (empty, {x}), for example, hides them. The detail-switch callback
                    // pushes STATE_COLLAPSED onto the sheet history and then builds the same point
                    // Feature that onMonitorItemClicked builds, with [longitude, latitude]
                    // coordinates.
                    monitorContent(
                        poiDetailMapResource = filteredFavoritesCard.value,
                        showFavorites = activeFilters.value.first.isEmpty() && activeFilters.value.second.isEmpty(),
                        onReloadClick = { sellatroViewModel.loadMoreMonitorItems() },
                        filterOptions = activeFilters.value.first,
                        resetCount = monitorCount.value,
                        tooltipHandler = tooltipHandler,
                        resetCountAndReload = { sellatroViewModel.resetMonitorDetailCountAndReload() },
                        onPoiClicked = ::onMonitorItemClicked,
                        onDirectionClicked = ::onDirectionClicked,
                        onLineIconClicked = ::onLineIconClicked,
                        onMapPoiClicked = { poi -> sellatroViewModel.selectPoi(poi) },
                        switchToDetailAndCollapseBottomsheet = { item ->
                            bottomSheetRepository.history.push(BottomSheetBehavior.STATE_COLLAPSED)
                            val geometry = item.position.longitude.let { longitude ->
                                item.position.latitude.let { latitude ->
                                    Geometry(
                                        type = "Point",
                                        coordinates = listOf(longitude, latitude),
                                    )
                                }
                            }
                            val properties =
                                Properties(title = item.name, externalId = item.id)

                            val feature = Feature(geometry = geometry, properties = properties)
                            monitorViewModel.showFeatureDetail(
                                MonitorFeatureDetailItem(feature)
                            )
                        })
                }

                // This local shadows the field; the cast on the next statement throws
                // ClassCastException if the layout's behavior is not a
                // LockableBottomSheetBehavior.
                val bottomSheetBehavior = BottomSheetBehavior.from(contentLayout)
                this@MonitorFragment.bottomSheetBehavior =
                    bottomSheetBehavior as LockableBottomSheetBehavior<LinearLayout>
                bottomSheetCallback = LockableBottomSheetBehavior.GrappleSheetCallback(
                    bottomSheetRepository, vBottomSheetGrapple, vBottomSheetGrappleBar
                )
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
                // The peek height is derived from the activity, not from this layout, so it is set
                // in code before the initial state is synced.
                val peekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
                bottomSheetBehavior.peekHeight = peekHeight
                // Brings the sheet to the state currently held by the repository and applies the
                // current lock flag before any events arrive.
                bottomSheetBehavior.syncWithRepository(
                    vBottomSheetGrapple, bottomSheetRepository, uiRepository.isLocked()
                )
                // Requested states are applied only while the UI is unlocked. An event that
                // arrives while locked is dropped, not queued for later.
                destroyViewTasks += bottomSheetRepository.events.subscribe {
                    if (!uiRepository.isLocked()) {
                        this@MonitorFragment.bottomSheetBehavior.state = it
                    }
                }

                // The list height changes with its content, so fixed size is turned off to let the
                // RecyclerView re-measure.
                viewBottomSheet.rvBottomSheet.apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    setHasFixedSize(false)
                }
            }
            // stubBinding is already set here because inflate() above runs the inflate listener
            // synchronously.
            stubBinding.apply {
                ivPt.setOnClickListener { view -> onPtClicked(view) }
                ivBike.setOnClickListener { view -> onBikeClicked(view) }
                ivCar.setOnClickListener { view -> onCarClicked(view) }
                ivFavorite.setOnClickListener { view -> onFavoritesClicked(view) }
                favoritesClickListener = View.OnClickListener { view -> onFavoritesStopClicked(view) }

                // Both tooltips are attached under the same monitor group key, one on the public
                // transport tab and one on the favorites tab.
                val group = Tooltips.Flow
                    .monitorGroup
                    .key
                tooltipHandler.attachTooltip(
                    group, Tooltips.tabBarTooltip, ivPt
                )
                tooltipHandler.attachTooltip(
                    group, Tooltips.favoritesTooltip, ivFavorite
                )
            }
        }
        // Lock changes are applied on the main thread because they modify the sheet behavior,
        // which is view state.
        destroyViewTasks += uiRepository.lockChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                bottomSheetBehavior.applyLockState(enabled = it)
            }

        // For each emitted mode exactly one of the four tabs is marked selected. An error is only
        // logged, and after that this Rx subscription ends and no further modes are shown.
        destroyViewTasks += transportViewModel.monitorType()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stateEnum: MonitorViewModel2.MonitorType ->
                stubBinding.apply {
                    ivPt.isSelected = stateEnum == MonitorViewModel2.MonitorType.PT
                    ivBike.isSelected = stateEnum == MonitorViewModel2.MonitorType.Bike
                    ivCar.isSelected = stateEnum == MonitorViewModel2.MonitorType.Car
                    ivFavorite.isSelected = stateEnum == MonitorViewModel2.MonitorType.Favorites
                }
            },
                { throwable: Throwable? ->
                    Timber.d(throwable)
                }
            )

        startReload()
    }

    /**
     * Binds the header views once the stub has been replaced by the inflated layout.
     */
    private fun onStubInflated(stub: ViewStub, view: View) {
        stubBinding = ModeIconsBinding.bind(view)
    }


    private fun onPtClicked(view: View) {
        transportViewModel.selectMonitorType(MonitorViewModel2.MonitorType.PT)
    }


    private fun onBikeClicked(view: View) {
        transportViewModel.selectMonitorType(MonitorViewModel2.MonitorType.Bike)
    }

    private fun onCarClicked(view: View) {
        transportViewModel.selectMonitorType(MonitorViewModel2.MonitorType.Car)
    }

    private fun onFavoritesClicked(view: View) {
        transportViewModel.selectMonitorType(MonitorViewModel2.MonitorType.Favorites)
    }

    /**
     * Opens the favorites screen for the "STOP" category.
     */
    private fun onFavoritesStopClicked(view: View) {
        startActivity(FavoritesActivity.createIntent(requireActivity(), "STOP"))
    }

    /**
     * Shows the detail of a clicked monitor item.
     */
    private fun onMonitorItemClicked(monitorItem: RouteItem) {
        // The Feature follows GeoJSON shape: a "Point" geometry with coordinates in longitude,
        // latitude order, plus the item id and name as properties.
        val position = monitorItem.position
        val properties: Properties =
            Properties(
                externalId = monitorItem.id, title = monitorItem.name
            )
        val feature: Feature = Feature(
            geometry = Geometry(
                type = "Point",
                coordinates = listOf(position.longitude, position.latitude)
            ),
            properties = properties
        )
        val detailItem = MonitorFeatureDetailItem(
            feature = feature
        )

        // STATE_COLLAPSED is pushed onto the sheet history only for features outside a location
        // group. Items inside a group open their detail without adding a history entry.
        if (!detailItem.feature.isInLocationGroup()) {
            bottomSheetRepository.history.push(BottomSheetBehavior.STATE_COLLAPSED)
        }
        monitorViewModel.showFeatureDetail(detailItem)

        // Which map POI gets selected depends on the item subtype. A public transport location
        // item selects a POI only when its location is a PublicTransportStation, and address,
        // simple and block-list items select nothing.
        when (monitorItem) {
            is RouteItem.LocationItem -> sellatroViewModel.selectPoi(
                monitorItem.toStationPoi()
            )
            is RouteItem.VehicleItem -> sellatroViewModel.selectPoi(
                monitorItem.toRecordPoi()
            )
            is RouteItem.PublicTransportLocationItem -> {
                if(monitorItem.location is Location.PublicTransportStation) sellatroViewModel.selectPoi(
                    monitorItem.location.toPoi()
                )
            }
            is RouteItem.AddressItem -> { /*ignore*/
            }
            is RouteItem.SimpleLocationItem -> {/*ignore*/ }
            is RouteItem.DetailBlockListMonitorItem -> { /*ignore*/ }
            else -> {  }
        }
    }


    /**
     * Collects the monitor state while the view is resumed.
     */
    private fun startReload() {
        // flowWithLifecycle starts collecting when the view lifecycle reaches RESUMED and cancels
        // the collection whenever it drops below that state.
        lifecycleScope.launch {
            sellatroViewModel.monitorState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .collect {

                }
        }
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): MonitorFragment {
            val fragment = MonitorFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Opens the departure detail page.
     */
    private fun onDirectionClicked(
        item: Location.PublicTransportStation,
        publicTransportLine: PublicTransportLine,
        trip: Trip
    ) {
        // Combines the tapped line with the chosen trip, taking its headsign, disruption flag and
        // direction. The direction is stored as the enum's toString() value.
        val line = Line(
            lineId = publicTransportLine.id,
            title = publicTransportLine.name,
            type = RouteMapper.toVehicleType(publicTransportLine.type),
            towards = trip.tripHeadsign,
            disruption = trip.hasDisruption,
            direction = trip.directionEnum.toString(),
        )

        val geometry: Geometry = Geometry(
            type = line.type.toString(),
            coordinates = listOf(item.position.longitude, item.position.latitude)
        )

        val properties = Properties(
            externalId = item.id,
            title = item.name
        )

        val feature: Feature = Feature(
            properties = properties,
            geometry = geometry
        )
        val departureStop = DepartureStopItem(
            feature = feature,
            line = line,
        )
        // The stop and direction are kept in DepartureRepository, and the intent below carries no
        // extras. For that reason the selection is stored before the activity is started.
        val tripDirection = trip.directionEnum.toString()
        departureRepository.selectDepartureItem(departureStop, tripDirection)
        // The cast throws if the fragment is not attached to a HomeActivity.
        val intent = Intent(
            activity as HomeActivity,
            DepartureDetailActivity::class.java
        )
        startActivity(intent)
    }

    /**
     * Opens the line detail page.
     */
    private fun onLineIconClicked(publicTransportLine: PublicTransportLine, stationId: String) {
        val line: Line
        // With exactly one trip, its direction is used. With zero or several trips, the direction
        // is left out, which avoids first() throwing on an empty list.
        if (publicTransportLine.trips.size == 1) {
            // Unlike onDirectionClicked, disruption is always false here, and the direction uses
            // the enum's name.
            line = Line(
                lineId = publicTransportLine.id,
                title = publicTransportLine.name,
                type = RouteMapper.toVehicleType(publicTransportLine.type),
                towards = publicTransportLine.trips.first().tripHeadsign,
                disruption = false,
                direction = publicTransportLine.trips.first().directionEnum.name
            )
        } else {
            line = Line(
                lineId = publicTransportLine.id,
                title = publicTransportLine.name,
                type = RouteMapper.toVehicleType(publicTransportLine.type),
                disruption = false
            )

        }

        // The line is stored as a successful Resource before the activity starts, and only the
        // station id travels in the intent, under "selectedDetailItemId".
        lineRepository.setLine(Resource.success(line))
        val activity: HomeActivity = activity as HomeActivity
        val intent = Intent(activity, LineDetailActivity::class.java)
        intent.putExtra("selectedDetailItemId", stationId)
        startActivity(intent)
    }

}
