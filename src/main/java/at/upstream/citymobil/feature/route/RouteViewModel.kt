package at.upstream.citymobil.feature.route

import android.view.View
import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.journey.request.JourneyRequest
import at.upstream.citymobil.common.SettingsUtil
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.feature.route.list.RouteCategoryItem
import at.upstream.citymobil.feature.route.list.TripComparator
import at.upstream.citymobil.model.ui.route.TripUiModel
import at.upstream.citymobil.repository.JourneyRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.util.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

class RouteViewModel(
    private val uiRepository: UiRepository,
    private val routeHelper: RouteHelper,
    private val journeyRepository: JourneyRepository
) :
    ViewModel() {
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
    val sortSubject = BehaviorSubject.create<RouteSortOrder>()
    val viewClickSubject = PublishSubject.create<View>()
    val tabReselectedSubject = PublishSubject.create<Int>()
    val tripSubject: BehaviorSubject<TripUiModel> = BehaviorSubject.create()
    val routeCategoriesSubject =
        BehaviorSubject.create<Resource<List<RouteCategoryItem>>>()
    val retrySubject: PublishSubject<Unit> = PublishSubject.create()

    private val tabUpdatesSubject: BehaviorSubject<RouteTab> = BehaviorSubject.create()
    /**
     * Starts as an EnumMap; resetState swaps in a HashMap. A tab with no entry is shown as
     * loading.
     */
    private var tripsByTab: MutableMap<RouteTab, Resource<List<TripUiModel>>> = EnumMap(
        RouteTab::class.java
    )
    private var journeyRequests = EnumMap<RouteTab, JourneyRequest>(RouteTab::class.java)

    private var loadedTabs = ArrayList<RouteTab>()

    /**
     * Appends to a copy of the tab's trip list. A tab without data, such as an error or loading
     * entry, restarts with just this trip.
     */
    private fun addTrip(trip: TripUiModel) {
        val tab = trip.tab
        val trips = tripsByTab[tab]
        val tabTrips = trips?.data
        if (tabTrips != null) {
            val newTrips = ArrayList(tabTrips)
            newTrips.add(trip)
            if (tripsByTab.put(tab, Resource.success(newTrips)) == null) {
                tripsByTab.put(tab, Resource.success(listOf(trip)))
            }
        } else {
            tripsByTab.put(tab, Resource.success(listOf(trip)))
        }
    }

    /**
     * Null until a result has arrived for the selected tab.
     */
    val journeyRequest: JourneyRequest? get() = journeyRequests[selectedTab.value]

    init {
        resetState()
        tabsDisposable =
            observeRouteResults()
        // Starts on the PT tab with Arrival order, the same defaults restartRouting and
        // resetSortOrder restore.
        selectedTab.onNext(RouteTab.PT)
        sortSubject.onNext(RouteSortOrder.Arrival)
        // only updates of the currently selected tab reach the list
        tabsDisposable = selectedTab.w()
            .y0 { selectedTab ->
                tabUpdatesSubject.I(
                    RouteTabFilter(selectedTab)
                ).map {
                    tripsByTab[selectedTab] ?: Resource.loading()
                }
            }
            .map { resource ->
                if (resource is Resource.Success) {
                    val trips: List<TripUiModel> = resource.value
                    // Groups keep first-seen trip order, then are ordered by category declaration
                    // order.
                    val categories =
                        LinkedHashMap<RouteCategoryItem.RouteCategoryType, MutableList<TripUiModel>>()
                    for (uiTrip in trips) {
                        val type = RouteCategoryItem.categoryOf(uiTrip)
                        var uiTrips = categories[type]
                        if (uiTrips == null) {
                            uiTrips = ArrayList()
                            categories[type] = uiTrips
                        }
                        uiTrips.add(uiTrip)
                    }
                    val list = categories.toSortedMap(RouteCategoryComparator.ORDER)
                        .toList()
                        .map { RouteCategoryItem(it.first, it.second) }
                    // Falls back to Departure when no order has been emitted yet.
                    sortTrips(list, sortSubject.value ?: RouteSortOrder.Departure)
                    Resource.success(list)
                } else if (resource is Resource.Error) {
                    Resource.error(resource.error)
                } else {
                    Resource.loading(listOf())
                }
            }
            .subscribe({
                routeCategoriesSubject.onNext(it)
            }, TabsErrorLogger.LOGGER)
        // Re-sorts the current lists in place and re-emits the same resource object, so no reload
        // happens.
        sortDisposable = sortSubject.s0 {
            val resource = routeCategoriesSubject.value
            if (resource != null) {
                sortTrips(resource.data, it)
                routeCategoriesSubject.onNext(resource)
            }
        }
        inputDisposable = Observable.b0(
            uiRepository.originObservable(),
            uiRepository.destinationObservable(),
            uiRepository.optionsObservable()
        )
            .p(100, TimeUnit.MILLISECONDS)
            .subscribe({
                Timber.e("input changed!")
                // Any origin, destination or option change issues a new uuid and clears cached
                // trips and loaded tabs, so late results for the old input are filtered out.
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
        val origin = uiRepository.originObservable().value.value
        val destination = uiRepository.destinationObservable().value.value

        // Without both endpoints nothing is requested and nothing is emitted.
        if (origin == null || destination == null) return

        // a tab already loaded for this input only re-emits its cached trips
        val isCreated = !loadedTabs.contains(selectedTab.value)
        if (!isRefreshRequested && !isRetryRequested && !isCreated) {
            tabUpdatesSubject.onNext(selectedTab.value ?: RouteTab.PT)
            return
        }

        // For the same route the helper shows the tab instead of loading, and the tab is not
        // marked as loaded.
        if (RouteHelper.isSameRoute(origin, destination)) {
            val tab = selectedTab.value
            routeHelper.showTab(tab, inputUuid)
        } else {
            val tab = selectedTab.value ?: RouteTab.PT
            // Marked before the request, so a repeated call without refresh or retry only re-emits
            // the cache.
            loadedTabs.add(tab)
            val deviceId: String = PreferenceHelper.deviceId()
            val changeLevel =
                SettingsUtil.instance.parseChangeLevel(PreferenceHelper.changeLevel())
            val flag: Boolean = PreferenceHelper.flag()
            dataDisposable = routeHelper
                .loadRoute(
                    tab,
                    origin,
                    destination,
                    isRefreshRequested,
                    isRetryRequested,
                    inputUuid,
                    deviceId,
                    changeLevel,
                    flag
                )
            // The flags apply to exactly one request.
            if (isRefreshRequested)
                isRefreshRequested = false

            if (isRetryRequested)
                isRetryRequested = false
        }
    }

    private fun resetSortOrder() {
        // Emits only on change, which avoids a redundant re-sort of the list.
        if (sortSubject.value != RouteSortOrder.Arrival) sortSubject.onNext(RouteSortOrder.Arrival)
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

    fun selectTrip(trip: TripUiModel) {
        tripSubject.onNext(trip)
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

    /**
     * Sorts each group's list in place, which requires mutable lists. Null data is ignored.
     */
    private fun sortTrips(data: List<RouteCategoryItem>?, sort: RouteSortOrder) {
        Timber.e("sortTrips")
        if (data != null) for (group in data) {
            val trips = group.trips
            Collections.sort(trips, TripComparator(sort))
        }
        Timber.e("sortTrips done")
    }

    // results that belong to an outdated input are ignored
    private fun observeRouteResults(): Disposable = journeyRepository
        .results()
        .w0(Schedulers.io())
        .I { inputUuid == it.uuid }
        .subscribe({ result ->
            updateRouteData(result)
        }, ResultErrorLogger.LOGGER)

    private fun resetState() {
        inputUuid = UUID.randomUUID().toString()
        tripsByTab = HashMap()
        loadedTabs = ArrayList()
    }

    private fun updateRouteData(result: JourneyRepository.Result) {
        Timber.e("updateRouteData " + result.resource)
        // The request is recorded even for error or loading results.
        journeyRequests[result.tab] = result.journeyRequest
        if (result.resource is Resource.Success<List<TripUiModel>>) {
            val success = result.resource
            val newTrips = success.value
            for (t in newTrips) addTrip(t)
            // An empty success is stored explicitly so the tab stops showing loading.
            if (newTrips.isEmpty()) tripsByTab[result.tab] = Resource.success(listOf())
            tabUpdatesSubject.onNext(result.tab)
        } else {
            val value = tripsByTab[result.tab]
            // A non-success result never replaces trips already shown; it is stored only while the
            // tab has no data.
            if (value == null || !value.hasData()) {
                tripsByTab[result.tab] = result.resource
                tabUpdatesSubject.onNext(result.tab)
            }
        }
    }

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
}
