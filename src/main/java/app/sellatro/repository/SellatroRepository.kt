/*
 * Turns map camera moves and filter choices into a set of map POIs, loads details for the selected
 * POI and keeps favorite stations with their departures. The init block wires the pipelines.
 * Camera events combined with filters fetch cells, and each cell fans out into parallel location
 * and vehicle requests whose merged results become poiSet. Every poiSet value is refetched as
 * public transport stations for favoriteRouteSections, and the selected POI, combined with a reset
 * trigger, loads poiDetails. The shouldSearch flag gates map searches: selecting a POI clears it,
 * and a position change or a cleared selection sets it again.
 */
package app.sellatro.repository

import android.annotation.SuppressLint
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.core.common.Resource
import at.upstream.core.testing.coroutines.DispatcherProvider
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.Vehicle
import at.upstream.sellatro.resource.api.model.CellResponse
import at.upstream.sellatro.resource.api.model.TrafficInformation
import app.api.MapApi
import app.api.TrafficInformationApi
import app.location2.LocationProvider
import app.model.location.LocationEntity
import app.poi.MapPoi
import app.poi.RouteItem
import app.poi.toPoi
import app.poi.toVehiclePoi
import map.BoundingBox
import map.CameraEvent
import map.FilterOptions
import map.joinOptions
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * As a singleton, the whole app shares one set of flows, and the init pipelines start once, at
 * construction; repositoryScope is not cancelled anywhere in this class.
 */
@Singleton
class SellatroRepository @Inject constructor(
    private val sellatroApi: MapApi,
    private val trafficInformationApi: TrafficInformationApi,
    private val locationRepository: LocationProvider,
    private val citymobilDispatchers: DispatcherProvider
) {

    /**
     * Overwritten with each location from the location provider by a collector in init.
     */
    var selection: LocationEntity? = null
    private var position: Position? = null
    private var reloadCount = 0
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling its siblings or the
     * scope; the io dispatcher runs the network calls.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + citymobilDispatchers.io())
    /**
     * With no replay or buffer, onCameraMove suspends until the init collector takes the event.
     */
    private val createReloadFlow = MutableSharedFlow<CameraEvent>()
    /**
     * Pairs a cell response with the filters active when its cells were fetched: first are
     * location filters, second are vehicle filters.
     */
    private val createCellFilterFlow = MutableSharedFlow<Pair<CellResponse, Pair<Set<FilterOptions>, Set<FilterOptions>>>>()
    private val _poiSet = MutableStateFlow(emptySet<MapPoi>())
    val poiSet = _poiSet.asStateFlow()

    // cleared when a POI gets selected, set again on a position change
    private var shouldSearch = true
    /**
     * Gets a fresh UUID on each trigger, so the StateFlow, which drops equal values, still emits.
     */
    private val triggerResetReloadFlow: MutableStateFlow<Any> = MutableStateFlow(Unit)
    private val triggerFlow = MutableStateFlow<Any>(Unit)
    private val _selectedPOI = MutableStateFlow<MapPoi?>(null)
    val selectedPOI = _selectedPOI.asStateFlow()
    /**
     * Has no replay buffer, so a value emitted while nobody collects is lost.
     */
    private val _favoriteStations = MutableSharedFlow<Resource<Set<MapPoi>>>()
    private val _favoritesPois = MutableSharedFlow<Resource<Pair<Boolean, Map<String, List<RouteItem>>>>>()
    /**
     * Stays loading until the favorites pipeline or loadPublicTransportContentSheetFavorites
     * publishes a result.
     */
    private val _favoriteStationItems = MutableStateFlow<Resource<Map<String, List<RouteItem>>>>(Resource.loading())
    val favoriteRouteSections = _favoriteStationItems.asStateFlow()

    /**
     * Replay of 1 gives late subscribers the latest traffic information.
     */
    private val _trafficInfo = MutableSharedFlow<Resource<Set<TrafficInformation>>>(1)
    val trafficInfo = _trafficInfo.asSharedFlow()
    private val _poiDetails = MutableStateFlow<Resource<RouteItem>>(Resource.loading())
    val poiDetails = _poiDetails.asStateFlow()

    @SuppressLint("MissingPermission")
    private val locations: Flow<LocationEntity> = locationRepository.observeLocations()

    /**
     * First holds the location filters and second the vehicle filters; both start empty.
     */
    private val _filters = MutableStateFlow<Pair<Set<FilterOptions>, Set<FilterOptions>>>(
        Pair(
            emptySet(),
            emptySet()
        )
    )
    val filters = _filters.asStateFlow()

    private val _loadingFilters = MutableStateFlow(false)
    val loadingFilters = _loadingFilters.asStateFlow()

    private var remainingRequests = 3
    private val remainingRequestsFlow = MutableStateFlow(3)
    val observeRemainingRequests = remainingRequestsFlow.asStateFlow()

    init {
        repositoryScope.launch {
            // Because filters is a StateFlow that already has a value, the first camera event
            // starts a fetch. The distinct check compares only the camera event, so a filter
            // change with no new camera event is dropped; new filters apply from the next camera
            // move.
            combine(createReloadFlow, filters) { reloadEvent, filter ->
                reloadEvent to filter
            }.filter {
                // Read at emission time, so while a POI is selected, camera events are skipped.
                shouldSearch
            }.distinctUntilChanged { old, new ->
                old.first == new.first
            }.collectLatest { (reloadEvent, filter) ->
                try {
                    // Through collectLatest, a newer camera event cancels a cell fetch that is
                    // still running.
                    createCellFilterFlow.emit(fetchCells(reloadEvent.boundingBox) to filter)
                } catch (error: Exception) {
                    // Cancellation is rethrown so collectLatest can cancel; other errors are
                    // logged and the pipeline keeps running.
                    if (error is CancellationException) throw error
                    Timber.d(error)
                }
            }
        }
        repositoryScope.launch {
            // Locations load first, then vehicles; a failure in either skips the emit, so the
            // previous poiSet stays.
            createCellFilterFlow.collectLatest { (cellResponse, filters) ->
                val results = HashSet<MapPoi>()
                try {
                    // Results go into a HashSet, so POIs that are equal across cells or responses
                    // collapse into one.
                    searchLocationsBy(cellResponse, filters.first).mapTo(results, Location::toPoi)
                    searchVehiclesBy(cellResponse, filters.second).mapTo(results, Vehicle::toVehiclePoi)
                    // Replaces the whole set, which drops POIs that savePoi added earlier.
                    _poiSet.emit(results)
                } catch (error: Exception) {
                    if (error is CancellationException) throw error
                    Timber.d(error)
                }
            }
        }
        repositoryScope.launch {
            poiSet.collect { pois ->
                _favoriteStations.emit(Resource.success(pois))
            }
        }
        repositoryScope.launch {
            // collectLatest keeps only the newest location in selection.
            locations.collectLatest { location ->
                selection = location
            }
        }
        repositoryScope.launch {
            // Firing the reset trigger re-emits the current POI, so its details load again; a null
            // POI launches nothing.
            selectedPOI.combine(triggerResetReloadFlow) { poi, _ -> poi }
                .collectLatest { poi ->
                    // A stop reloads its departures, as its selection loads them; other POIs their
                    // detail blocks.
                    val job = if (poi is MapPoi.PtStopPoi) getPublicTransportStationDetails(poi) else poi?.let { getDetailBlocks(it) }
                    try {
                        // The detail job runs in repositoryScope, not as a child of this
                        // collector, so when the next POI cancels this block, the finally block
                        // must cancel the job itself.
                        job?.join()
                    } finally {
                        job?.cancel()
                    }
                }
        }
        repositoryScope.launch {
            combine(_favoriteStations, triggerFlow) { result, _ -> result }
                .scan(Pair(false, Resource.loading<Set<MapPoi>>())) { (_, previous), current ->
                    Pair(previous != current, current)
                }
                .collect { (isChanged, result) ->
                    if (result is Resource.Success) {
                        // Any exception here, cancellation included, is logged and swallowed.
                        try {
                            val routes = getPublicTransportStationDetailsBy(result.data)
                                .filterNotNull()
                                .map { RouteItem.PublicTransportLocationItem(it) }
                                .groupBy { it.id }
                            _favoritesPois.emit(Resource.success(Pair(isChanged, routes)))
                        } catch (error: Exception) {
                            Timber.d(error)
                        }
                    }
                }
        }
        repositoryScope.launch {
            // Keeps the last success flagged as changed. For example, set A gives success(routes
            // of A); a reload of A comes flagged unchanged and re-emits those earlier routes, not
            // the refetched departures.
            _favoritesPois
                .scan<Resource<Pair<Boolean, Map<String, List<RouteItem>>>>, Resource<Map<String, List<RouteItem>>>>(
                    Resource.empty()
                ) { previous, current ->
                    if (current is Resource.Success && current.data.first) {
                        Resource.success(current.data.second)
                    } else {
                        previous
                    }
                }
                .collect { _favoriteStationItems.emit(it) }
        }
        repositoryScope.launch {
            poiDetails.collectLatest {
                Timber.d("poi detail %s", it)
            }
        }
    }

    /**
     * Returns the launched job without waiting, so the caller can join or cancel it; emitting
     * loading first clears the previous details for observers.
     */
    suspend fun getDetailBlocks(poi: MapPoi): Job = repositoryScope.launch {
        _poiDetails.emit(Resource.loading())
        try {
            _poiDetails.emit(
                Resource.success(
                    RouteItem.DetailBlockListMonitorItem(
                        id = poi.id,
                        name = poi.name,
                        type = poi.type,
                        position = poi.position,
                        provider = poi.provider,
                        blocks = sellatroApi.getDetailBlocks(poi.id).blocks
                    )
                )
            )
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            _poiDetails.emit(Resource.error(error))
            Timber.d(error)
        }
    }

    /**
     * Asks for departures with a fixed time limit of 480 and publishes the station as a public
     * transport item.
     */
    suspend fun getPublicTransportStationDetails(poi: MapPoi): Job = repositoryScope.launch {
        _poiDetails.emit(Resource.loading())
        try {
            _poiDetails.emit(
                Resource.success(
                    RouteItem.PublicTransportLocationItem(
                        sellatroApi.getPublicTransportStationDetailsBy(
                            locationId = poi.id,
                            departuresTimeLimit = 480
                        ).station
                    )
                )
            )
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            _poiDetails.emit(Resource.error(error))
            Timber.d(error)
        }
    }

    /**
     * One async request per favorite location id, where only the map keys are used. The results
     * come back in entry order, and awaitAll throws the first failure.
     */
    private suspend fun loadFavoriteStations(
        locationIdFavoriteModelMap: Map<String, List<FavoriteDirectionModel>>
    ): List<Location.PublicTransportStation?> =
        locationIdFavoriteModelMap.entries.mapTo(LinkedHashSet()) { entry ->
            repositoryScope.async { sellatroApi.getPublicTransportStationDetailsBy(locationId = entry.key).station }
        }.awaitAll()

    /**
     * Does the same parallel fetch per POI id; results follow the set's iteration order.
     */
    private suspend fun getPublicTransportStationDetailsBy(
        clickedPoiSet: Set<MapPoi>
    ): List<Location.PublicTransportStation?> =
        clickedPoiSet.mapTo(LinkedHashSet()) { poi ->
            repositoryScope.async { sellatroApi.getPublicTransportStationDetailsBy(locationId = poi.id).station }
        }.awaitAll()

    /**
     * Fetches each disruption id in parallel; awaitAll fails as a whole if any request fails.
     */
    suspend fun loadElevatorDisruptions(elevatorDisruptionIds: Set<String>): List<TrafficInformation> =
        elevatorDisruptionIds.mapTo(LinkedHashSet()) { id ->
            repositoryScope.async { trafficInformationApi.fetchTrafficInformation(id).trafficInformation }
        }.awaitAll()

    /**
     * Reloads the details of the current selection through the selectedPOI pipeline.
     */
    suspend fun triggerReset() {
        triggerResetReloadFlow.emit(UUID.randomUUID())
    }

    suspend fun loadPublicTransportContentSheetFavorites(
        favorites: Map<String, List<FavoriteDirectionModel>>
    ): Job = repositoryScope.launch {
        // Marks the sheet as loading while station details are fetched.
        _favoriteStationItems.emit(Resource.loading())
        try {
            val favoritePois = LinkedHashSet<MapPoi>()
            // Null stations are skipped; each station found becomes both a map POI and a list item
            // grouped by id.
            val stationItems = loadFavoriteStations(favorites)
                .mapNotNull { station ->
                    station?.let {
                        favoritePois.add(it.toPoi())
                        RouteItem.PublicTransportLocationItem(it)
                    }
                }
                .groupBy { it.id }
            // Replaces the map set with just the favorite stations, and this also feeds the
            // favorites pipeline through poiSet.
            _poiSet.emit(favoritePois)
            // With no stations found, the result is empty rather than a success with an empty map.
            if (stationItems.isEmpty()) {
                _favoriteStationItems.emit(Resource.empty())
            } else {
                _favoriteStationItems.emit(Resource.success(stationItems))
            }
        } catch (error: Exception) {
            _favoriteStationItems.emit(Resource.error(error))
            Timber.d(error)
        }
    }

    suspend fun triggerFavoritesReload() {
        triggerFlow.emit(UUID.randomUUID())
    }

    /**
     * Resets the counter and reloads the selected POI's details.
     */
    suspend fun reloadPois() {
        reloadCount = 0
        triggerReset()
    }

    /**
     * Sends the box's four corners and its zoom level.
     */
    private suspend fun fetchCells(boundingBox: BoundingBox): CellResponse =
        sellatroApi.getCells(
            boundingBox.topLeft,
            boundingBox.topRight,
            boundingBox.bottomLeft,
            boundingBox.bottomRight,
            boundingBox.googleMapsZoom
        )

    /**
     * Sends one parallel request per cell with the joined filters and flattens the lists;
     * iteration over the HashSet of deferreds gives no set order.
     */
    private suspend fun searchLocationsBy(
        cellResponse: CellResponse,
        filters: Set<FilterOptions>
    ): List<Location> =
        cellResponse.cells.mapTo(HashSet()) { cell ->
            repositoryScope.async {
                sellatroApi.getLocations(cell, cellResponse.zoom, filters.joinOptions()).locations
            }
        }.awaitAll().flatten()

    private suspend fun searchVehiclesBy(
        cellResponse: CellResponse,
        filters: Set<FilterOptions>
    ): List<Vehicle> =
        cellResponse.cells.mapTo(HashSet()) { cell ->
            repositoryScope.async {
                sellatroApi.getVehicles(cell, cellResponse.zoom, filters.joinOptions()).vehicles
            }
        }.awaitAll().flatten()

    /**
     * Launches in the repository scope so callers that do not suspend can set filters; an equal
     * pair is dropped by the StateFlow.
     */
    fun triggerFilters(locationFilter: Set<FilterOptions>, vehicleFilter: Set<FilterOptions>) {
        repositoryScope.launch {
            _filters.emit(locationFilter to vehicleFilter)
        }
    }

    suspend fun triggerPOISelected(poi: MapPoi) {
        reloadCount = 0
        // Both branches select the POI; only when both filter sets are non-empty are the favorite
        // sections set to loading first.
        if (filters.value.first.isEmpty() || filters.value.second.isEmpty()) {
            _selectedPOI.emit(poi)
        } else {
            _favoriteStationItems.emit(Resource.loading())
            _selectedPOI.emit(poi)
        }
        // Pauses map searches until updateSelectedPoi(null) or triggerPositionChange sets the flag
        // again.
        shouldSearch = false
    }

    /**
     * Shows the given POI as selected (see triggerPOISelected); null clears the selection and lets
     * map searches run again.
     */
    suspend fun updateSelectedPoi(poi: MapPoi?) {
        // Clearing the selection re-enables searches, but they run only on the next camera event.
        if (poi == null) {
            _selectedPOI.emit(null)
            shouldSearch = true
        } else {
            triggerPOISelected(poi)
        }
    }

    /**
     * Puts a POI made on the device (a long-pressed address) on the map and selects it.
     */
    suspend fun savePoi(poi: MapPoi) {
        // Adds the POI to the current set; the next map search replaces the whole set, which drops
        // it.
        _poiSet.emit(_poiSet.value + poi)
        triggerPOISelected(poi)
    }

    suspend fun onCameraMove(reloadEvent: CameraEvent) {
        // Suspends until the init pipeline takes the event; it is skipped while shouldSearch is
        // false.
        createReloadFlow.emit(reloadEvent)
    }

    fun triggerPositionChange(position: Position) {
        reloadCount = 0
        this.position = position
        // Re-enables map searches from camera events.
        shouldSearch = true
    }

    /**
     * Unlike triggerPositionChange, this leaves shouldSearch unchanged, so searches stay paused
     * while a POI is selected.
     */
    fun resetPosition(position: Position) {
        reloadCount = 0
        this.position = position
    }
}
