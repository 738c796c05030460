/*
 * Turns map camera moves, the selected map marker, the chosen tab and the screen state into lists
 * of nearby monitor items. Two streams are merged: one fires when the camera or marker changes,
 * the other when the tab changes, and each takes the latest values of the rest. Each merged item
 * gets a reload state and a target position. switchMap then fetches either the stored favorites or
 * the API locations around that target, dropping any fetch still running. Results go to three
 * BehaviorSubjects that start at loading, and nothing is fetched until onCameraMoved has been
 * called at least once.
 */
package at.upstream.citymobil.feature.home.monitor

import androidx.lifecycle.ViewModel

import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.util.Resource
import at.upstream.util.test.EspressoIdlingResource

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import api.BeamApi
import d.a.a.e.favoriteLocation
import d.a.a.e.isFavoriteStop
import d.a.a.e.isHub
import d.a.a.j.j.e.MonitorItem
import d.a.a.j.m.MapMarkers
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.UiRepository

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

class NearbyViewModel(
  private val upstreamApi: BeamApi,
  uiRepository: UiRepository,
  mapRepository: MapRepository,
  private val favoriteRepository: FavoriteRepository,
) : ViewModel() {

  /**
   * Starts at PT, so withLatestFrom in the camera stream always finds a tab. Its initial emission
   * is dropped by the tab stream, because no camera position exists yet.
   */
  private val tabSubject: BehaviorSubject<Tab> = BehaviorSubject.createDefault(Tab.PT)

  /**
   * Full sorted list for the current tab, never capped, replaced on every successful fetch
   * whatever the reload state.
   */
  private val ptResult = BehaviorSubject.create<Resource<List<MonitorItem>>>()

  /**
   * List shown on the map. It is capped to 25 on the PT tab, set to loading before each fetch
   * unless the reload state is MAP, and set to error when the subscriber receives an error.
   */
  private val mapResult = BehaviorSubject.create<Resource<List<MonitorItem>>>()
  /**
   * Holds the last list pushed for MAP_MONITOR or MONITOR. It has no getter and is the value
   * mapResult is set back to on a MAP reload.
   */
  private val monitorResult = BehaviorSubject.create<Resource<List<MonitorItem>>>()
  /**
   * Being a PublishSubject it keeps no value, so both streams wait for the first onCameraMoved
   * call.
   */
  private val cameraSubject: PublishSubject<CameraPosition> = PublishSubject.create()
  private var disposable: Disposable? = null

  init {
    /**
     * Subscription for camera position, without multiplying with tab subject.
     */
    val subscription =
      Observable.combineLatest(
        cameraSubject,
        mapRepository.observeMarker(),
        { position, marker -> Data(position.target, ReloadState.MAP_MONITOR, marker) }
      )
        .withLatestFrom(
          tabSubject,
          uiRepository.observeScreenState(),
          { data, tab, screenState -> data.apply { this.tab = tab; this.screenState = screenState } }
        )
        // A loading marker followed by a loaded one is turned into an error and dropped below,
        // except when switching from detail to monitor
        .scan { previous, current ->
          if (
            previous.marker is Resource.Loading &&
              current.marker is Resource.Success &&
              (previous.screenState != UiRepository.ScreenState.Detail ||
                current.screenState != UiRepository.ScreenState.Monitor)
          ) {
            // copy() carries only constructor properties, so tab is set again. screenState stays
            // unset on this copy but is never read: its Error marker fails the Loading check in
            // the next scan step, and the filter below drops it.
            current.copy(marker = Resource.error(null)).apply { tab = current.tab }
          } else current
        }
        .filter { it.marker !is Resource.Error }
        .filter { data ->
          if (data.tab != Tab.PT) {
            true
          } else {
            val coordinates = data.marker.data?.item?.feature?.geometry?.coordinates
            // Index 1 is read as latitude and index 0 as longitude. A missing marker falls back to
            // 0.0, 0.0.
            val markerPosition = LatLng(coordinates?.getOrNull(1) ?: 0.0, coordinates?.getOrNull(0) ?: 0.0)
            // On PT a camera position equal to the marker at six decimals is dropped. For example,
            // 48.2082004 and 48.2082001 both round to 48.208200 and count as the same.
            !data.position.isSameLocation(markerPosition)
          }
        }

    // Re-runs the fetch with the current camera, screen state and marker when the tab changes.
    // withLatestFrom drops tab changes until all three have emitted, and only Monitor or Detail
    // screens pass.
    val tabSubscription = tabSubject.withLatestFrom(
        cameraSubject,
        uiRepository.observeScreenState(),
        mapRepository.observeMarker(),
        { tab, camera, screenState, market ->
          Data(camera.target, ReloadState.MAP_MONITOR, market)
            .apply {
              this.tab = tab
              this.screenState = screenState
            }
        })
        .filter { it.screenState == UiRepository.ScreenState.Monitor
                || it.screenState == UiRepository.ScreenState.Detail
        }
    // doOnNext mutates each Data before switchMap, so the reload state and position it sets decide
    // where the fetch is centered and which subjects get the result.
    disposable = Observable.merge(subscription, tabSubscription)
      .subscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .doOnNext { currentState ->
        currentState.reloadState =
          computeReloadState(currentState.tab, currentState.position, currentState.marker)
        // Must run after the reload state is set, since only MAP_MONITOR moves the target to the
        // marker.
        currentState.position = targetFromMarker(currentState.reloadState, currentState.position, currentState.marker)
        // A MAP reload keeps the current map list instead of showing loading, until the subscriber
        // sets it back to the last monitor list.
        if (currentState.reloadState != ReloadState.MAP)
          mapResult.onNext(Resource.loading(null))
      }
      .switchMap { data ->
        when (data.tab) {
          // switchMap unsubscribes from the previous fetch, so only the newest camera, marker or
          // tab change delivers a result.
          Tab.Favorites -> fetchFavoritesFor(data)
          else -> fetchNearbyFor(data)
        }
      }
      .onErrorReturn { throwable -> Resource.error(throwable) }
      .subscribe(
        { res ->
          val data = res.value
          if (data != null) {
            val items = data.items
            // Items arrive sorted by distance, so on PT the map and monitor get the nearest 25
            // while ptResult keeps every item.
            val mapItems = if (data.tab == Tab.PT) items.take(25) else items
            when (data.reloadState) {
              ReloadState.MAP_MONITOR, ReloadState.MONITOR -> {
                ptResult.onNext(Resource.success(items))
                mapResult.onNext(Resource.success(mapItems))
                monitorResult.onNext(Resource.success(mapItems))
              }
              // Only ptResult gets the new list; mapResult is set back to the last list that
              // monitorResult received.
              ReloadState.MAP -> {
                ptResult.onNext(Resource.success(items))
                monitorResult.value?.let {
                  mapResult.onNext(it)
                }
              }
            }
          }
        },
        { throwable ->
          mapResult.onNext(Resource.error(throwable))
        }
      )
    // Set after the pipeline is built. Observers of these BehaviorSubjects see loading until the
    // first fetch, which cannot start before onCameraMoved.
    mapResult.onNext(Resource.loading(null))
    monitorResult.onNext(Resource.loading(null))
    ptResult.onNext(Resource.loading(null))
  }

  override fun onCleared() {
    super.onCleared()
    // Stops the merged pipeline together with any fetch that switchMap still holds.
    disposable?.dispose()
  }

  fun getPtResult(): BehaviorSubject<Resource<List<MonitorItem>>> = ptResult

  fun getMapResult(): BehaviorSubject<Resource<List<MonitorItem>>> = mapResult

  fun getTabSubject(): BehaviorSubject<Tab> = tabSubject

  private fun LatLng.isSameLocation(other: LatLng): Boolean = latitude.roundCoordinate() == other.latitude.roundCoordinate() &&
    longitude.roundCoordinate() == other.longitude.roundCoordinate()

  /**
   * BigDecimal(Double) takes the exact binary value of the double before setScale rounds it
   * HALF_UP.
   */
  private fun Double.roundCoordinate(): BigDecimal = BigDecimal(this).setScale(6, BigDecimal.ROUND_HALF_UP)

  /**
   * Compute reload state is depending on current map position and current marker position, if
   * new position is in radius of 1 meter compared to results marker, then whole map items are fetched
   */
  private fun computeReloadState(tab: Tab, position: LatLng, marker: Resource<MapMarkers.Selection>): ReloadState {
    // Only the PT tab with a loaded marker can avoid a full reload.
    if (marker.hasData() && tab == Tab.PT) {
      val coordinates = marker.value?.item?.feature?.geometry?.coordinates
      val distance = if (coordinates != null) {
        DistanceUtil.distance(LatLng(coordinates[1], coordinates[0]), position)
      } else 0.0
      if (distance >= 1 && tab.locationGroupIds.contains(marker.value?.item?.feature?.properties?.locationGroupId)) {
        // Worked cases for a marker in the tab's location groups: distance 0.5 gives MAP_MONITOR
        // and 5 gives MONITOR. Distance 50 gives MAP if the marker was selected over 1000 ms ago,
        // or if selectedAt is null; otherwise it gives MONITOR.
        return if (distance > 10 && System.currentTimeMillis() - (marker.value?.selectedAt ?: 0L) > 1000L) ReloadState.MAP else ReloadState.MONITOR
      }
    }
    return ReloadState.MAP_MONITOR
  }

  /**
   * Uses the marker's coordinates as target when map and monitor are fully reloaded.
   */
  private fun targetFromMarker(reloadState: ReloadState, position: LatLng, marker: Resource<MapMarkers.Selection>): LatLng =
    if (reloadState == ReloadState.MAP_MONITOR) {
      val coordinates = marker.value?.item?.feature?.geometry?.coordinates

      if (coordinates != null)
        // Index 1 is latitude and index 0 longitude, so a full reload is centered on the marker
        // rather than the camera.
        LatLng(coordinates[1], coordinates[0])
      else
        position
    } else {
      position
    }

  /**
   * Skips the API and lists only favorites that are stops, rebuilding the list on each emission of
   * observeFavorites. The result is always tagged MAP_MONITOR, so all three subjects update.
   */
  private fun fetchFavoritesFor(data: Data): Observable<Resource<ListState>> =
    favoriteRepository.observeFavorites()
      .subscribeOn(Schedulers.io())
      .map { favoriteEntries ->
        val favorites = favoriteEntries
          .filterValues { it.feature.isFavoriteStop }

        favorites.map { (_, favorite) ->
          val featureLocation = favorite.feature.favoriteLocation
          val distance = featureLocation?.let { favoritePoint ->
            DistanceUtil.distance(favoritePoint, data.position).toInt()
          }
          // Stores the distance, truncated to Int, on the feature's properties, where both the
          // sort below and MonitorItem read it. Favorites without a location get null.
          favorite.feature.properties?.distance = distance

          MonitorItem(
            favorite.feature, isFavorite = true
          )
            .apply {
              directions = favorite.directionsWithLine
                .map { model ->
                  FavoriteDirectionModel(model.line, model.direction, model.stop)
                }
            }
        }.sortedBy {
          // sortedBy places null distances first, so favorites without a location head the list.
          it.feature.properties?.distance
        }
      }
      .map { Resource.success(ListState(data.tab, ReloadState.MAP_MONITOR, it)) }
      .onErrorReturn { throwable -> Resource.error(throwable) }

  private fun fetchNearbyFor(data: Data): Observable<Resource<ListState>> {
    // The request is centered on data.position, which doOnNext may have moved to the marker.
    val request = LocationFactory.createLocationRequest(data.position, data.tab.locationGroupIds, data.tab.locationTypes)

    return upstreamApi.getLocations(request)
      .subscribeOn(Schedulers.io())
      .doOnSubscribe { EspressoIdlingResource.release() }
      .doFinally { EspressoIdlingResource.waitForIdle() }
      .map { response ->
        val monitorItems = response.locations?.features
          ?.filter { feature ->
            if (feature.isHub) {
              // A hub is kept if it has any partner, or if any child matches the tab's modalities
              // or location groups; a null children list counts as no match.
              !feature.properties?.partners.isNullOrEmpty() ||
                feature.properties?.children?.features?.any { child ->
                  data.tab.modalities.contains(child.properties?.modality) ||
                    data.tab.locationGroupIds.contains(child.properties?.locationGroupId)
                } == true
            } else {
              data.tab.modalities.contains(feature.properties?.modality) ||
                data.tab.locationGroupIds.contains(feature.properties?.locationGroupId)
            }
          }
          ?.map { feature ->
            val offers = response.offers.filter { offer ->
              feature.properties?.offerIds?.contains(offer.offerId) ?: false
            }
            // Attaches only the response offers whose id appears in the feature's offerIds.
            MonitorItem(feature, actions = DetailActionUtil.collectActions(feature, offers))
          }
          ?.sortedBy { it.feature.properties?.distance } ?: emptyList()
        // Items are sorted by the distance in the response, nulls first, and a missing location
        // list gives an empty success. The reload state passes through, so the subscriber knows
        // which subjects to update.
        Resource.success(ListState(data.tab, data.reloadState, monitorItems))
      }
      .onErrorReturn { throwable -> Resource.error(throwable) }
      .toObservable()
  }

  /**
   * Each tab's filter values are read once, when the enum is first used. PT and Favorites share
   * the public-transport location group ids and types.
   */
  enum class Tab(
    val locationGroupIds: Set<Long>,
    val locationTypes: Map<LocationProviderEnum, List<LocationGroupType>>,
    val modalities: Set<Modality>
  ) {
    PT(
      ConfigParams.ptLocationGroupIds(),
      ConfigParams.ptLocationTypes(),
      ptModalities
    ),

    Bike(
      ConfigParams.bikeLocationGroupIds(),
      LocationGroupTypeUtil.mobilityLocationTypes(),
      bikeModalities
    ),

    Car(
      ConfigParams.carLocationGroupIds(),
      LocationGroupTypeUtil.mobilityLocationTypes(),
      carModalities
    ),

    Favorites(
      ConfigParams.ptLocationGroupIds(),
      ConfigParams.ptLocationTypes(),
      favoriteModalities
    )
  }

  enum class ReloadState {
    /**
     * Reload full map and monitor.
     */
    MAP_MONITOR,

    /**
     * Updates all three lists like MAP_MONITOR but keeps the fetch centered on the camera rather
     * than the marker.
     */
    MONITOR,

    /**
     * Do not reload monitor, only map.
     */
    MAP
  }

  companion object {
    /**
     * Added to the bike and car sets.
     */
    val hubModalities = setOf(
      Modality.hub,
      Modality.hub_wm
    )
    private val ptModalities = setOf(
      Modality.stop_pt
    )
    private val bikeModalities = setOf(
      Modality.bike,
      Modality.bike_e,
      Modality.bike_mountainbike,
      Modality.bike_mountainbike_e,
      Modality.bike_freight,
      Modality.bike_freight_e,
      Modality.bike_trailer,
      Modality.bike_box,
      Modality.scooter,
      Modality.scooter_e
    ) + hubModalities

    private val carModalities = setOf(
      Modality.car,
      Modality.car_e,
      Modality.car_charging,
      Modality.moped,
      Modality.moped_e,
      Modality.stop_taxi,
      Modality.stop_parking
    ) + hubModalities

    private val favoriteModalities = setOf(
      Modality.stop_pt
    )
  }

  /**
   * position and reloadState are var because doOnNext rewrites them. tab and screenState are set
   * in the withLatestFrom lambdas and are left out of equals and copy.
   */
  data class Data(
    var position: LatLng,
    var reloadState: ReloadState,
    val marker: Resource<MapMarkers.Selection>
  ) {
    lateinit var screenState: UiRepository.ScreenState
    lateinit var tab: Tab
  }

  class ListState(
    val tab: Tab,
    var reloadState: ReloadState,
    val items: List<MonitorItem>
  )

  fun selectTabForFeature(feature: Feature) {
    val locationGroupId = feature.properties?.locationGroupId ?: -1L
    /**
     * Car ids are checked before bike ids, so an id in both selects Car. A feature without a
     * locationGroupId uses -1 and falls through to PT unless -1 is configured.
     */
    when {
      ConfigParams.carLocationGroupIds().contains(locationGroupId) -> {
        selectTab(Tab.Car)
      }
      ConfigParams.bikeLocationGroupIds().contains(locationGroupId) -> {
        selectTab(Tab.Bike)
      }
      else -> {
        selectTab(Tab.PT)
      }
    }
  }

  fun selectTab(tab: Tab) {
    tabSubject.onNext(tab)
  }

  fun onCameraMoved(camPos: CameraPosition) {
    // Drives both streams: the camera stream fires at once, and tab changes only pass once this
    // has been called at least once.
    cameraSubject.onNext(camPos)
  }
}
