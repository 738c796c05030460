package at.upstream.citymobil.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import at.upstream.citymobil.DefaultLocation
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.model.location.LocationEntity
import app.poi.MapPoi
import timber.log.Timber
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides access to the currently chosen and selected locations.
 */
@Singleton
class MapRepository @Inject constructor(@ApplicationContext private val context: Context) {

    // Whether the default location is used
    var isDefaultLocation = false

    /**
     * Starts in loading(null) from init, and publishPoiResource moves it to success.
     */
    val resourceSubject: BehaviorSubject<Resource<MapPoi>> = BehaviorSubject.create()

    /*
    *  Related to setting the origin and selected locations on the map.
    */
    private val currentLocationSubject: PublishSubject<LocationEntity> = PublishSubject.create()

    val currentLocation: PublishSubject<LocationEntity>
        get() = currentLocationSubject

    private val selectedLocationSubject: PublishSubject<LocationEntity> = PublishSubject.create()

    val selectedLocation: PublishSubject<LocationEntity>
        get() = selectedLocationSubject

    val locationEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Each update pairs a position with whether it is the default location rather than a real fix.
     */
    private val locationUpdateSubject: BehaviorSubject<Pair<LatLng, Boolean>> = BehaviorSubject.create()

    val locationUpdates: BehaviorSubject<Pair<LatLng, Boolean>>
        get() = locationUpdateSubject

    /**
     * No replay and no buffer. Emitting suspends until current collectors receive the value, and
     * events sent with no collector are dropped.
     */
    private val poiEvents = MutableSharedFlow<MapPoi>()

    val poiFlow: SharedFlow<MapPoi> = poiEvents.asSharedFlow()

    val cameraPaddingSubject: PublishSubject<Int> = PublishSubject.create()

    val markerPaddingSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    sealed class MapUpdate {
        object DeselectSelectedMarker : MapUpdate()
    }

    /**
     * Runs after the property initializers above, so resourceSubject already exists.
     */
    init {
        // Initially tell the receiver that the resource hasn't been loaded yet.
        resourceSubject.onNext(Resource.loading(null))
    }

    /**
     * Fetches the distance between the users' current an the given location.
     * Only returns a valid result if the location permission is granted.
     *
     * @param latLng The target location.
     * @return An object with both the `Double` and the user-readable `String` distance values.
     * Emits `0` if the fine location permission is denied.
     */
    fun fetchDistanceResult(latLng: LatLng): Observable<DistanceResult> {

        // The necessary result is only emitted if the fine location permission is granted...
        val hasLocationPermission: Boolean = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Permission is checked once per call. Granting it later does not change a stream already
        // returned, so callers must call again.
        return if (hasLocationPermission) {
            Observable
                // ...every time that either of the two coordinates changes.
                .combineLatest(
                    locationUpdates,
                    Observable.just(latLng),
                    DistanceCalculator
                )
        } else {
            // Otherwise, 0 is emitted to the receiver.
            Observable.just(DistanceUtil.zeroDistanceResult())
        }
    }

    fun publishCurrentLocation(locationEntity: LocationEntity): Unit = currentLocationSubject.onNext(locationEntity)

    fun publishSelectedLocation(locationEntity: LocationEntity) = selectedLocationSubject.onNext(locationEntity)

    fun resetToDefaultLocation() {
        // Emits DEFAULT_LOCATION flagged as default. The isDefaultLocation field is not changed
        // here.
        updateCurrentLocation(DEFAULT_LOCATION, true)
    }

    /** True while the map waits for a location fix to move to. */
    val locationLoadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun setLocationLoading(loading: Boolean) = locationLoadingSubject.onNext(loading)

    fun emitCameraPadding(padding: Int) {
        cameraPaddingSubject.onNext(padding)
    }

    companion object {
        /**
         * Built from the DefaultLocation constants converted to Double.
         */
        val DEFAULT_LOCATION =
            LatLng(DefaultLocation.DEFAULT_LATITUDE.toDouble(), DefaultLocation.DEFAULT_LONGITUDE.toDouble())
    }

    /**
     * Both real fixes and resets pass through here, and the default flag travels with the
     * position. Coordinates are logged on every call.
     */
    fun updateCurrentLocation(location: LatLng, isDefault: Boolean) {
        Timber.d("MapRepository.updateCurrentLocation: %s / %s", location.latitude.toString(), location.longitude.toString())

        locationUpdates.onNext(Pair(location, isDefault))
    }

    /**
     * Suspends until collectors of poiFlow receive the value. Lost if none are collecting.
     */
    suspend fun emitPoi(locationEntity: MapPoi) {
        poiEvents.emit(locationEntity)
    }

    fun publishPoiResource(poi: MapPoi?) {
        resourceSubject.onNext(Resource.success(poi))
    }

    fun emitMarkerPadding(padding: Int) {
        markerPaddingSubject.onNext(padding)
    }
}
