package at.upstream.citymobil.feature.route

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModel
import app.route.RouteSearchTime
import app.route.ui.SortingUiState
import app.route2.RouteSortComparator
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Optional
import at.upstream.core.common.Resource
import at.upstream.core.common.getOrNull
import at.upstream.route.api.RouteApi
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.RouteCategory
import at.upstream.route.api.model.offer.RouteOfferResponse
import at.upstream.route.repository.RouteLocation
import at.upstream.route.repository.RouteRepository
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import route.prefs.RoutePreferences
import routing.RoutingConfig
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Route search state shared by the route input, list and detail screens and the map: the routes of
 * each transport tab (grouped by route category), the selected tab, route and sort order, and the
 * earlier/later paging of public transport routes. Routes come from [RouteRepository] for the
 * origin, destination and time held by [UiRepository].
 */
@HiltViewModel
class RouteViewModel @Inject constructor(
    private val uiRepository: UiRepository,
    private val routeRepository: RouteRepository,
    private val routeApi: RouteApi,
    private val routePreferences: RoutePreferences,
    private val routingConfig: RoutingConfig,
    private val mapRepository: MapRepository
) :
    ViewModel() {
    private val mainThread = Schedulers.from { command -> Handler(Looper.getMainLooper()).post(command) }
    private var dataDisposable: Disposable? = null
    private var routeDisposable: Disposable? = null
    private var isRefreshRequested: Boolean = false
    private var isRetryRequested: Boolean = false
    /**
     * Set by resetState, which init calls before results are observed. The result filter reads it,
     * so it must never be read uninitialized.
     */
    private lateinit var inputUuid: String
    private var sortDisposable: Disposable? = null
    private var tabsDisposable: Disposable? = null
    private var inputDisposable: Disposable? = null

    val selectedTab = BehaviorSubject.create<RouteTab>()
    val sortSubject = BehaviorSubject.create<RouteSort>()
    val viewClickSubject = PublishSubject.create<View>()
    val tabReselectedSubject = PublishSubject.create<Int>()
    val retrySubject: PublishSubject<Unit> = PublishSubject.create()

    private val tabUpdatesSubject: BehaviorSubject<RouteTab> = BehaviorSubject.create()

    /** The routes of each tab, grouped by category; a tab with no entry is shown as loading. */
    private var routesByTab: MutableMap<RouteTab, Resource<Map<RouteCategory, List<Route>>>> = HashMap()

    private var loadedTabs = ArrayList<RouteTab>()

    /** The routes of the selected tab with the sort order they are shown in. */
    val routesResource: BehaviorSubject<Pair<Resource<Map<RouteCategory, List<Route>>>, RouteSort>> =
        BehaviorSubject.create()

    /** The route chosen in the list or on the map. */
    val selectedRouteId: BehaviorSubject<Optional<String>> = BehaviorSubject.createDefault(Optional.of(null))

    /** Emits the number of routes shown whenever it changes, so the map can fit them. */
    val routeCountChanges: Observable<Int> = routesResource
        .map { (resource, _) -> resource.data?.values?.sumOf { it.size } ?: 0 }
        .distinctUntilChanged()

    /** Clicks on the sort header of the route list. */
    val onSortingSelected: PublishSubject<View> = PublishSubject.create()

    private val showResultsClicks: PublishSubject<Unit> = PublishSubject.create()
    private val scrollEvents: PublishSubject<Unit> = PublishSubject.create()
    private val pagingState = MutableStateFlow<Resource<PagingDirection>>(Resource.empty())
    private val sortingUiState = MutableStateFlow(sortingUiStateOf(RouteSort.Arrival))

    /** Where the route list should scroll to after earlier or later routes came in. */
    val routeListResourceFlow = MutableStateFlow<Resource<RouteListData>>(Resource.empty())

    /** The shared journey the route screens were opened with, if any. */
    private val selectedJourney: BehaviorSubject<Optional<JourneyData>> = BehaviorSubject.createDefault(Optional.of(null))

    init {
        resetState()
        // Starts on the PT tab with Arrival order, the same defaults restartRouting and
        // resetSortOrder restore.
        selectedTab.onNext(RouteTab.PT)
        sortSubject.onNext(RouteSort.Arrival)
        // only updates of the currently selected tab reach the list
        tabsDisposable = selectedTab.distinctUntilChanged()
            .switchMap { selectedTab ->
                tabUpdatesSubject.filter(
                    RouteTabFilter(selectedTab)
                ).startWithItem(selectedTab).map {
                    routesByTab[selectedTab] ?: Resource.loading()
                }
            }
            .subscribe({
                routesResource.onNext(Pair(sortRoutes(it, sortSubject.value ?: RouteSort.Arrival), sortSubject.value ?: RouteSort.Arrival))
            }, TabsErrorLogger.LOGGER)
        // Re-sorts the current lists and re-emits them, so no reload happens.
        sortDisposable = sortSubject.distinctUntilChanged().subscribe {
            sortingUiState.value = sortingUiStateOf(it)
            val resource = routesResource.value
            if (resource != null) {
                routesResource.onNext(Pair(sortRoutes(resource.first, it), it))
            }
        }
        inputDisposable = Observable.combineLatest(
            uiRepository.originObservable(),
            uiRepository.destinationObservable(),
            uiRepository.optionsObservable()
        ) { origin, destination, options -> Triple(origin, destination, options) }
            .debounce(100, TimeUnit.MILLISECONDS)
            .subscribe({
                Timber.d("input changed!")
                // Any origin, destination or option change issues a new uuid and clears cached
                // routes and loaded tabs, so late results for the old input are filtered out.
                resetState()
                loadRoutes()
            }, InputErrorLogger.LOGGER)
    }

    override fun onCleared() {
        super.onCleared()

        dataDisposable?.dispose()

        tabsDisposable?.dispose()

        routeDisposable?.dispose()

        sortDisposable?.dispose()

        inputDisposable?.dispose()
    }

    fun loadRoutes() {
        val origin = uiRepository.originObservable().value?.getOrNull()
        val destination = uiRepository.destinationObservable().value?.getOrNull()

        // Without both endpoints nothing is requested and nothing is emitted.
        if (origin == null || destination == null) return

        // a tab already loaded for this input only re-emits its cached routes
        val isCreated = !loadedTabs.contains(selectedTab.value)
        if (!isRefreshRequested && !isRetryRequested && !isCreated) {
            tabUpdatesSubject.onNext(selectedTab.value ?: RouteTab.PT)
            return
        }

        val tab = selectedTab.value ?: RouteTab.PT
        // Marked before the request, so a repeated call without refresh or retry only re-emits
        // the cache.
        loadedTabs.add(tab)
        routesByTab[tab] = Resource.loading()
        tabUpdatesSubject.onNext(tab)
        val uuid = inputUuid
        dataDisposable = searchRoutes(tab, origin, destination, searchTime())
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe({ routes ->
                // results that belong to an outdated input are ignored
                // no route at all is the list's "not found" state
                if (uuid == inputUuid) updateRouteData(tab, if (routes.isEmpty()) Resource.loadingResource() else Resource.success(routes.groupBy { it.type }))
            }, { error ->
                ResultErrorLogger.LOGGER.accept(error)
                if (uuid == inputUuid) updateRouteData(tab, Resource.error(error))
            })
        // The flags apply to exactly one request.
        if (isRefreshRequested)
            isRefreshRequested = false

        if (isRetryRequested)
            isRetryRequested = false
    }

    private fun resetSortOrder() {
        // Emits only on change, which avoids a redundant re-sort of the list.
        if (sortSubject.value != RouteSort.Arrival) sortSubject.onNext(RouteSort.Arrival)
    }

    /**
     * Does not load by itself. The new uuid drops results still pending for the old input.
     */
    fun restartRouting() {
        resetState()
        selectedTab.onNext(RouteTab.PT)
        resetSortOrder()
    }

    fun requestRefresh() {
        isRefreshRequested = true
        resetSortOrder()
        loadRoutes()
    }

    fun requestRetry() {
        isRetryRequested = true
        resetSortOrder()
        loadRoutes()
    }

    fun selectTab(tab: RouteTab) {
        val selectedTab = selectedTab.value
        // Reselecting the current tab only signals tabReselectedSubject and triggers no load.
        if (selectedTab == tab) {
            tabReselectedSubject.onNext(0)
        } else {
            this.selectedTab.onNext(tab)
            loadRoutes()
        }
    }

    private fun resetState() {
        inputUuid = UUID.randomUUID().toString()
        dataDisposable?.dispose()
        routesByTab = HashMap()
        loadedTabs = ArrayList()
        selectedRouteId.onNext(Optional.of(null))
        selectedTab.value?.let { tabUpdatesSubject.onNext(it) }
    }

    private fun updateRouteData(tab: RouteTab, resource: Resource<Map<RouteCategory, List<Route>>>) {
        val value = routesByTab[tab]
        // An error never replaces routes already shown; it is stored only while the tab has no
        // data.
        if (resource.hasData() || value == null || !value.hasData()) {
            routesByTab[tab] = resource
            tabUpdatesSubject.onNext(tab)
        }
    }

    // ---- the route screens' members ----

    fun selectedTab(): BehaviorSubject<RouteTab> = selectedTab

    fun tabSelection(): Observable<RouteTab> = selectedTab.distinctUntilChanged()

    fun transportTab(): BehaviorSubject<RouteTab> = selectedTab

    /** The routes of the selected tab with their sort order. */
    fun routes(): Observable<Pair<Resource<Map<RouteCategory, List<Route>>>, RouteSort>> = routesResource

    fun routesWithSort(): Observable<Pair<Resource<Map<RouteCategory, List<Route>>>, RouteSort>> = routesResource

    fun routeListState(): Observable<Pair<Resource<Map<RouteCategory, List<Route>>>, RouteSort>> = routesResource

    /** The routes loaded so far for each tab. */
    fun tabRoutes(): Observable<Map<RouteTab, List<Route>>> = tabUpdatesSubject.map {
        routesByTab.mapNotNull { (tab, resource) -> resource.data?.let { tab to it.values.flatten() } }.toMap()
    }

    /** The id of the route the detail screen shows. */
    fun endpoints(): Observable<Optional<String>> = selectedRouteId

    fun showResultsClicks(): PublishSubject<Unit> = showResultsClicks

    fun sortClicks(): Observable<View> = onSortingSelected

    fun scrollEvents(): Observable<Unit> = scrollEvents

    fun sortingUiState(): StateFlow<SortingUiState> = sortingUiState

    fun pagingState(): StateFlow<Resource<PagingDirection>> = pagingState

    fun applySort(sort: RouteSort) {
        sortSubject.onNext(sort)
    }

    fun selectRoute(routeId: String) {
        selectedRouteId.onNext(Optional.of(routeId))
    }

    fun selectJourney(journey: JourneyData?) {
        selectedJourney.onNext(Optional.of(journey))
    }

    /** Drops every loaded route, e.g. when the route screens are left. */
    fun clearRoutes() {
        resetState()
        routesResource.onNext(Pair(Resource.empty(), sortSubject.value ?: RouteSort.Arrival))
    }

    fun clearRouteDetail() {
        selectedRouteId.onNext(Optional.of(null))
    }

    /** The name of the route's start, as the route input shows it. */
    fun startName(route: Route): String = route.from.name ?: uiRepository.fromLocation().value?.getOrNull()?.feature?.properties?.title ?: ""

    fun endName(route: Route): String = route.to.name ?: uiRepository.toLocation().value?.getOrNull()?.feature?.properties?.title ?: ""

    /** The ways to buy a ticket for the route, from the routing API. */
    fun loadRouteOffers(route: Route): Maybe<RouteOfferResponse> =
        routeApi.fetchRouteOffers(route).subscribeOn(Schedulers.io()).toMaybe()

    /** Public transport routes that leave before the earliest one shown. */
    fun loadEarlier() = loadPage(PagingDirection.Start)

    /** Public transport routes that leave after the latest one shown. */
    fun loadLater() = loadPage(PagingDirection.End)

    private fun loadPage(direction: PagingDirection) {
        val origin = uiRepository.originObservable().value?.getOrNull() ?: return
        val destination = uiRepository.destinationObservable().value?.getOrNull() ?: return
        val shown = routesByTab[RouteTab.PT]?.data?.values?.flatten().orEmpty()
        if (shown.isEmpty()) return
        val searchTime = when (direction) {
            // arriving by the earliest departure gives the connections before it
            PagingDirection.Start -> RouteSearchTime(false, false, shown.minOf { it.departureTime })
            PagingDirection.End -> RouteSearchTime(false, true, shown.maxOf { it.departureTime }.plusMinutes(1))
        }
        val uuid = inputUuid
        pagingState.value = Resource.loading(direction)
        routeDisposable = searchRoutes(RouteTab.PT, origin, destination, searchTime)
            .subscribeOn(Schedulers.io())
            .subscribe({ routes ->
                if (uuid != inputUuid) return@subscribe
                val merged = (shown + routes).distinctBy { it.uuid }
                updateRouteData(RouteTab.PT, Resource.success(merged.groupBy { it.type }))
                pagingState.value = Resource.success(direction)
                routeListResourceFlow.value = Resource.success(
                    if (direction == PagingDirection.Start) RouteListData.Start else RouteListData.End
                )
                scrollEvents.onNext(Unit)
            }, { error ->
                ResultErrorLogger.LOGGER.accept(error)
                pagingState.value = Resource.error(error, direction)
            })
    }

    private fun searchRoutes(
        tab: RouteTab,
        origin: FeatureUiModel,
        destination: FeatureUiModel,
        searchTime: RouteSearchTime
    ) = routeRepository.fetchRoutes(
        RouteHelper.getModesForTab(tab),
        origin.toRouteLocation(),
        destination.toRouteLocation(),
        searchTime,
        null,
        routePreferences,
        routingConfig,
        null
    )

    /** The current location (an empty feature) is the device's last known position. */
    private fun FeatureUiModel.toRouteLocation() = RouteLocation.Location(
        latLng = mapRepository.locationUpdates.value?.first?.takeIf { useCurrentLocation }
            ?.let { "${it.latitude},${it.longitude}" } ?: toCoordinateString(),
        title = feature.properties?.title
    )

    /** The time of the route input; none, or the current time, searches from now. */
    private fun searchTime(): RouteSearchTime {
        val timeData = uiRepository.timeData().value?.getOrNull()
        val time = timeData?.time
        val now = timeData == null || timeData.isCurrentTime || time == null
        val dateTime = if (time == null) OffsetDateTime.now() else OffsetDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault())
        return RouteSearchTime(now, timeData?.isArrival != true, dateTime)
    }

    private fun sortRoutes(
        resource: Resource<Map<RouteCategory, List<Route>>>,
        sort: RouteSort
    ): Resource<Map<RouteCategory, List<Route>>> {
        val data = resource.data ?: return resource
        val sorted = data.mapValues { it.value.sortedWith(RouteSortComparator(sort)) }
        return when (resource) {
            is Resource.ErrorResource -> Resource.error(resource.throwable, sorted)
            is Resource.Loading -> Resource.loading(sorted)
            else -> Resource.success(sorted)
        }
    }

    private fun sortingUiStateOf(sort: RouteSort) = SortingUiState(
        sort,
        when (sort) {
            RouteSort.Duration -> R.drawable.clock_small_icon_selector
            RouteSort.Departure -> R.drawable.time_of_departure_icon_selector_white
            RouteSort.Arrival -> R.drawable.time_of_arrival_icon_selector_white
            RouteSort.Co2 -> R.drawable.co2_icon_selector
            RouteSort.ChangeCount -> R.drawable.change_icon_selector
        },
        when (sort) {
            RouteSort.Duration -> R.string.route_filter_duration_option
            RouteSort.Departure -> R.string.route_filter_departure_option
            RouteSort.Arrival -> R.string.route_filter_arrival_option
            RouteSort.Co2 -> R.string.route_filter_co2_option
            RouteSort.ChangeCount -> R.string.route_filter_change_count_option
        }
    )

    enum class RouteTab {
        PT,
        Bike,
        Car,
        Walk,
        Mixed
    }

    enum class RouteSortOrder {
        Duration,
        Departure,
        Arrival,
        Price,
        Co2,
        ChangeCount
    }

    /** The orders the route list can be sorted in. */
    enum class RouteSort {
        Duration,
        Departure,
        Arrival,
        Co2,
        ChangeCount
    }

    /** Which end of the public transport routes is being paged. */
    enum class PagingDirection {
        Start,
        End
    }

    /** Where the route list scrolls to after paging. */
    enum class RouteListData {
        Start,
        End
    }
}
