/*
 * Exposes the repository's map state as read-only properties and forwards UI actions to the
 * repository, mostly inside viewModelScope coroutines. Two timer flows are turned into StateFlows,
 * and they run only while something collects them. One timer reloads POIs or refreshes the
 * favorites, depending on the current filters. The other re-selects a selected public transport
 * stop so that its details are fetched again. selectPoi keeps a single outstanding details job and
 * cancels it on every new selection.
 */
package at.upstream.citymobil.feature.sellatro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.route.api.model.MapMarkerStyle
import app.poi.MapPoi
import app.sellatro.repository.SellatroRepository
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.route.api.model.Position
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import map.CameraEvent
import map.FilterOptions

@HiltViewModel
class SellatroViewModel @Inject constructor(
    private val sellatroRepository: SellatroRepository
) : ViewModel() {

    /**
     * Field-injected after construction and read only by the monitor timer, so the timer must not
     * tick before injection or the lateinit access throws.
     */
    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    val pois = sellatroRepository.poiSet

    val favoriteMarkers = sellatroRepository.favoriteRouteSections

    val poiDetail = sellatroRepository.poiDetails

    val trafficInformation = sellatroRepository.trafficInfo

    val selectedPoi = sellatroRepository.selectedPOI

    val filters = sellatroRepository.filters

    val contentSheetVisible = sellatroRepository.loadingFilters

    val monitorCount = sellatroRepository.observeRemainingRequests

    // Refreshes the monitor or the favorites sheet every 40 seconds while subscribed
    private val monitorTimerState = flow {
        // Nothing runs at subscription time; the first refresh comes 40 seconds after collection
        // starts.
        delay(40.seconds)
        while (true) {
            // When the first filter set equals ConfigParams.vaoStations, POIs are reloaded. When
            // both sets are empty, the widget and the favorites sheet are refreshed. Any other
            // combination only emits.
            if (filters.value.first == ConfigParams.vaoStations) {
                sellatroRepository.reloadPois()
            } else {
                if (filters.value.first.isEmpty() && filters.value.second.isEmpty()) {
                    favoriteRepository.sendWidgetUpdate()
                    // loadFavoritesContentSheet launches its own coroutine, so this tick does not
                    // wait for the favorites request.
                    loadFavoritesContentSheet(favoriteRepository.favoritesSubject.value)
                }
            }
            emit(Unit)
            delay(40.seconds)
        }
    }

    /**
     * The initial value is 0 while ticks emit Unit, so the value carries no meaning and only
     * collection matters. WhileSubscribed() stops the loop as soon as the last collector leaves,
     * and a new collector restarts it with the 40-second delay.
     */
    val monitorState = monitorTimerState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = 0
    )

    private val monitorDetailTimerState = flow {
        delay(40.seconds)
        while (true) {
            if (selectedPoi.value is MapPoi.PtStopPoi) {
                // selectPoi cancels the previous details job and starts a new one. Each tick
                // therefore replaces the earlier stop request and writes the stop back as the
                // selection with the Pin style.
                selectPoi(selectedPoi.value)
            }
            emit(Unit)
            delay(40.seconds)
        }
    }

    val monitorDetailState = monitorDetailTimerState.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = 0
    )

    // The details request of the previous selection, cancelled by the next one so that its
    // response cannot arrive last.
    private var poiDetailsJob: Job? = null

    fun selectPoi(poi: MapPoi?) = viewModelScope.launch {
        // The cancel happens for every input, including null and AddressPoi, which start no new
        // job.
        poiDetailsJob?.cancel()
        when (poi) {
            null -> {
                sellatroRepository.updateSelectedPoi(null)
            }

            is MapPoi.VehiclePoi -> {
                // The repository receives a copy styled as a Pin, not the instance that was passed
                // in.
                sellatroRepository.updateSelectedPoi(poi.copy(displayType = MapMarkerStyle.Pin))
                poiDetailsJob = sellatroRepository.getDetailBlocks(poi)
            }

            is MapPoi.LocationPoi -> {
                sellatroRepository.updateSelectedPoi(poi.copy(displayType = MapMarkerStyle.Pin))
                poiDetailsJob = sellatroRepository.getDetailBlocks(poi)
            }

            is MapPoi.PtStopPoi -> {
                sellatroRepository.updateSelectedPoi(poi.copy(displayType = MapMarkerStyle.Pin))
                poiDetailsJob = sellatroRepository.getPublicTransportStationDetails(poi)
            }

            is MapPoi.AddressPoi -> {
                // Address POIs are selected without any details request.
                sellatroRepository.updateSelectedPoi(poi.copy(displayType = MapMarkerStyle.Pin))
            }

            else -> {
                // no-op
            }
        }
    }

    fun triggerReload(reloadEvent: CameraEvent) = viewModelScope.launch {
        sellatroRepository.onCameraMove(reloadEvent)
    }

    fun triggerUserLocationReady(
        position: Position,
        locationFilter: Set<FilterOptions>,
        vehicleFilter: Set<FilterOptions>
    ) = viewModelScope.launch {
        // Both calls run one after another in the same coroutine, so the position reset completes
        // before the filters are triggered.
        sellatroRepository.resetPosition(position)
        sellatroRepository.triggerFilters(locationFilter, vehicleFilter)
    }

    fun loadMoreMonitorItems() = viewModelScope.launch {
        sellatroRepository.triggerFavoritesReload()
    }

    fun resetMonitorDetailCountAndReload() = viewModelScope.launch {
        sellatroRepository.reloadPois()
    }

    fun applyFilters(
        locationFilter: Set<FilterOptions> = emptySet(),
        vehicleFilter: Set<FilterOptions> = emptySet()
    ) {
        // This runs on the caller's thread without launching a coroutine. Calling it with no
        // arguments passes two empty sets, which the monitor timer treats as favorites mode.
        sellatroRepository.triggerFilters(locationFilter, vehicleFilter)
    }

    fun updateUserPosition(position: Position) {
        sellatroRepository.triggerPositionChange(position)
    }

    fun loadFavoritesContentSheet(
        favoriteIds: Map<String, FavoriteModel>?
    ) = viewModelScope.launch {
        // Only STOP favorites with an externalId are kept. If two share an externalId, the later
        // one wins. A null map still fetches, with an empty map.
        val favorites = favoriteIds?.toList()
            ?.filter({ it.second.type == FavoriteModel.FavoriteType.STOP })
            ?.map { (_, value) -> value }
            ?.mapNotNull { favorite -> favorite.feature.properties?.externalId?.let { it to favorite.directions } }
            ?.toMap()
            ?: emptyMap()

        sellatroRepository.loadPublicTransportContentSheetFavorites(favorites)
    }
}
