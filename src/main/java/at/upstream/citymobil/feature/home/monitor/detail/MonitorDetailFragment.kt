/*
 * Shows the selected POI inside the home bottom sheet as Compose content fed by the
 * activity-scoped SellatroViewModel. poiDetail switches the content between loading, error with
 * retry, and the detail itself. A public transport station gets the station composable; every
 * other item shows its name and, where present, its detail blocks. A click on a trip or a line
 * icon builds the app's Line, Feature and Properties models from the route API types. It stores
 * them in DepartureRepository or LineDetailRepository and only then starts the detail activity, so
 * the selection is already held when that screen opens.
 */
package at.upstream.citymobil.feature.home.monitor.detail

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.binding.MonitorBinding
import app.monitor.DetailBlockComposable
import app.monitor.MonitorPublicTransportStationComposable
import app.monitor.binding.MonitorDetailSingletons
import app.monitor.monitorDetailEmptyOrError
import app.monitor.monitorLoading
import app.poi.RouteItem
import at.upstream.citymobil.api.mapper.RouteMapper
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.departure.detail.DepartureStopItem
import at.upstream.citymobil.feature.lines.detail.ui.LineDetailActivity
import at.upstream.citymobil.feature.sellatro.SellatroViewModel
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.core.common.base.ViewBindingFragment
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import theme.AppTheme

/**
 * The Detail screen of the home bottom sheet: the stop or place selected on the map, in the search
 * or in the monitor, with its departures (a stop) or its detail blocks (a place or vehicle).
 * HomeActivity shows it in place of MonitorFragment and goes back to the monitor on back.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class MonitorDetailFragment : Hilt_MonitorDetailFragment<MonitorBinding>() {

    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    /**
     * Holds the sheet state that onViewCreated restores. It may be null before any state is
     * stored.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    @Inject
    lateinit var departureRepository: DepartureRepository

    @Inject
    lateinit var lineRepository: LineDetailRepository

    @Inject
    lateinit var tooltip: TooltipManager

    /**
     * Activity-scoped, so a POI selected from the map, search or monitor in the same activity is
     * the one shown here.
     */
    private val sellatroViewModel: SellatroViewModel by activityViewModels()

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MonitorBinding =
        MonitorBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewBottomSheet.apply {
            cvBottomSheet.setContent {
                // Collecting the detail timer reloads the selected stop every 40 seconds.
                sellatroViewModel.monitorDetailState.collectAsStateWithLifecycle()
                // collectAsStateWithLifecycle collects only while the lifecycle is at least
                // STARTED, so no updates are drawn for a stopped fragment.
                val detail by sellatroViewModel.poiDetail.collectAsStateWithLifecycle()
                AppTheme {
                    when (val resource = detail) {
                        is Resource.Success -> LazyColumn {
                            item { detailContent(resource.data) }
                            // The shared spacer item always follows the detail content as the last
                            // row of the list.
                            item(content = MonitorDetailSingletons.spacerItemContent)
                        }
                        is Resource.ErrorResource -> monitorDetailEmptyOrError {
                            // Retry passes the currently selected POI back to selectPoi instead of
                            // asking for a new selection.
                            sellatroViewModel.selectPoi(sellatroViewModel.selectedPoi.value)
                        }
                        else -> monitorLoading()
                    }
                }
            }

            // The sheet starts at the state the repository holds and keeps its peek height.
            // Dragging and settling are transient and rejected by BottomSheetBehavior, so they
            // start collapsed.
            val behavior = BottomSheetBehavior.from(contentLayout)
            // The peek height comes from LockableBottomSheetBehavior for this activity, not from
            // the layout.
            behavior.peekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
            val state = bottomSheetRepository.sheetState.value
            // Example: a stored STATE_EXPANDED is applied as is, while a stored STATE_SETTLING or
            // a null value gives STATE_COLLAPSED.
            behavior.state = if (state == null || state == BottomSheetBehavior.STATE_DRAGGING ||
                state == BottomSheetBehavior.STATE_SETTLING) BottomSheetBehavior.STATE_COLLAPSED else state
        }
    }

    @Composable
    private fun detailContent(item: RouteItem) {
        val location = (item as? RouteItem.PublicTransportLocationItem)?.location
        // Both checks are needed: a public transport location item whose location is not a station
        // falls through to the generic branch.
        if (item is RouteItem.PublicTransportLocationItem && location is Location.PublicTransportStation) {
            // The backend gives departures for the first lines only (lineDetailLimit); the others
            // show as line icons, as in the monitor.
            MonitorPublicTransportStationComposable(
                monitorItem = item,
                publicTransportStation = location,
                tooltipManager = tooltip,
                onMonitorDirectionClicked = ::onDirectionClicked,
                onMonitorIconClicked = ::onLineIconClicked,
            )
        } else {
            // In the generic branch only a DetailBlockListMonitorItem adds blocks; any other item
            // shows its name alone.
            Column(modifier = Modifier.padding(16.dp)) {
                Text(text = item.name)
                (item as? RouteItem.DetailBlockListMonitorItem)?.blocks?.forEach { DetailBlockComposable(detailBlock = it) }
            }
        }
    }

    /** Opens the departure detail of one trip, as the monitor does. */
    private fun onDirectionClicked(station: Location.PublicTransportStation, line: PublicTransportLine, trip: Trip) {
        // Only the station's id and name are carried into the departure's feature.
        val properties = Properties(externalId = station.id, title = station.name)
        val type = RouteMapper.toVehicleType(line.type)
        // Longitude comes before latitude, the position order GeoJSON uses.
        val geometry = Geometry(type = type.toString(), coordinates = listOf(station.position.longitude, station.position.latitude))
        // Direction and towards come from the clicked trip, so the same line clicked on another
        // trip yields a different departure line.
        val departureLine = Line(
            lineId = line.id, title = line.name, type = type, towards = trip.tripHeadsign,
            disruption = trip.hasDisruption, direction = trip.directionEnum.toString(),
        )
        // This is stored before startActivity. The direction is also passed on its own as the
        // enum's string.
        departureRepository.selectDepartureItem(
            DepartureStopItem(feature = Feature(geometry = geometry, properties = properties), line = departureLine),
            trip.directionEnum.toString()
        )
        startActivity(Intent(requireContext(), DepartureDetailActivity::class.java))
    }

    /** Opens the line detail at this stop, as the monitor does. */
    private fun onLineIconClicked(line: PublicTransportLine, stationId: String) {
        // singleOrNull yields a trip only when the line has exactly one. With two trips or none,
        // towards and direction stay null; disruption is always false here.
        val trip = line.trips.singleOrNull()
        lineRepository.setLine(Resource.success(Line(
            lineId = line.id, title = line.name, type = RouteMapper.toVehicleType(line.type),
            towards = trip?.tripHeadsign, disruption = false, direction = trip?.directionEnum?.name,
        )))
        // The station id goes in the selectedDetailItemId extra. The line itself travels through
        // LineDetailRepository, which is set first.
        startActivity(Intent(requireContext(), LineDetailActivity::class.java).putExtra("selectedDetailItemId", stationId))
    }

    companion object {
        fun newInstance(): MonitorDetailFragment = MonitorDetailFragment().apply { arguments = Bundle() }
    }
}
