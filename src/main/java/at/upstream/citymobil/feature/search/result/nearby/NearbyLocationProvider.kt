/*
 * Produces a stream of nearby-location states for the search screen. Without fine-location
 * permission the stream emits PermissionMissing once. Otherwise it follows location availability:
 * disabled emits LocationDisabled, and enabled emits Loading, then takes one position, searches
 * around it and emits a distance-sorted Result. Because of switchMap, a change in availability
 * drops any lookup still running.
 */
package at.upstream.citymobil.feature.search.result.nearby

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.feature.search.LocationAvailabilityReceiver
import at.upstream.citymobil.repository.MapRepository
import com.google.android.gms.maps.model.LatLng
import app.shared.core.feature.search.result.distance.DistanceSorter
import at.upstream.salsa.repositories.LocationRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit

/**
 * Keep in mind: Only call this provider if the permission are given.
 * else the stream only emits [NearbyLocations.PermissionMissing]
 */
class NearbyLocationProvider(
    val application: Application,
    val mapRepository: MapRepository,
    val locationRepository: LocationRepository
) {

    companion object {
        /**
         * Passed as the result limit in searchNearby.
         */
        private const val MAX_NEARBY_STATIONS = 5
    }

    fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(application, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
    }

    fun loadNearbyStations(): Observable<NearbyLocations> {
        // Deferring runs the permission check at each subscription rather than when this method is
        // called.
        return Observable.defer { observeAvailability() }
    }

    fun observeAvailability(): Observable<NearbyLocations> {
        if (!hasLocationPermission()) {
            return Observable.just(NearbyLocations.PermissionMissing)
        }

        // distinctUntilChanged stops a repeated true from restarting the lookup, and a repeated
        // false from emitting LocationDisabled again.
        return LocationAvailabilityReceiver(application)
            .observe()
            .distinctUntilChanged()
            .switchMap { isAvailable ->
                if (!isAvailable) {
                    Observable.just(NearbyLocations.LocationDisabled)
                } else {
                    observeCurrentLocation()
                        .startWithItem(NearbyLocations.Loading)
                }
            }
    }

    fun observeCurrentLocation(): Observable<NearbyLocations> {
        // Only the first location is used. If none arrives within one second, the timeout error
        // ends the whole stream through switchMap.
        return locationRepository.getLocation()
            .firstOrError()
            .timeout(1, TimeUnit.SECONDS)
            .flatMap { pos ->
                searchNearby(LatLng(pos.latitude, pos.longitude))
            }.toObservable()
    }

    fun searchNearby(location: LatLng): Single<out NearbyLocations> {
        val searchRequest = LocationFactory.searchRequest(
            location = location,
            types = null,
            limit = MAX_NEARBY_STATIONS,
            radius = 1000
        )

        // Found locations are reordered by distance from the searched position before being
        // wrapped in Result.
        return mapRepository.search(searchRequest)
            .map { result ->
                NearbyLocations.Result(DistanceSorter.sortByDistance(result, location))
            }
    }
}
