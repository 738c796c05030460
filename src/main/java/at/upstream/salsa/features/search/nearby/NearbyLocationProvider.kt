/*
 * Streams the state of a nearby-places search around the device's position. observeNearbyLocations
 * checks permission once at call time and then follows location-service availability. While
 * location is enabled it streams device positions and records each in the location repository.
 * Positions within 20 m of the last one are dropped, and the rest are throttled to one per second.
 * Each remaining position triggers a search that returns up to five results, sorted by distance
 * from that position.
 */
package at.upstream.salsa.features.search.nearby

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.features.search.LocationAvailabilityReceiver
import location.Coordinate
import location.SearchItem
import at.upstream.salsa.repositories.LocationRepository
import at.upstream.salsa.util.LocationFactory
import app.format.distanceTo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.rx3.asFlow
import platform.AndroidRepository
import app.throttle.throttleFirst
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class NearbyLocationProvider @Inject constructor(
    @ApplicationContext val context: Context,
    val locationRepository: LocationRepository,
    val androidRepository: AndroidRepository,
    private val locationAvailabilityReceiver: LocationAvailabilityReceiver,
    private val dispatchers: DispatcherProvider,
) {

    /**
     * Only fine location is checked, so a grant of coarse location alone still reports the
     * permission as missing.
     */
    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun observeNearbyLocations(): Flow<NearbyLocations> {
        // The check runs only when the flow is built, so a permission granted later takes effect
        // only after this method is called again.
        if (!hasLocationPermission())
            return flowOf(NearbyLocations.PermissionMissing)

        // When availability changes, flatMapLatest cancels the running position query, so
        // switching location off stops searches at once.
        return locationAvailabilityReceiver.getStatus().asFlow()
            .distinctUntilChanged()
            .flatMapLatest { enabled ->
                if (!enabled) {
                    flowOf(NearbyLocations.LocationDisabled)
                } else {
                    // Each time location is switched on, Loading is emitted first. Any exception
                    // replaces the inner flow with a single Empty, which then stays until
                    // availability changes again.
                    queryNearbyLocations()
                        .onStart { emit(NearbyLocations.Loading) }
                        .catch { emit(NearbyLocations.Empty) }
                }
            }
    }

    private fun queryNearbyLocations(): Flow<NearbyLocations> {
        // onEach runs before the 20 m filter, so the repository receives every position, including
        // ones that trigger no new search.
        val locationFlow = androidRepository.location.asFlow()
            .onEach { locationRepository.updateCurrentLocation(it) }
            .distinctUntilChanged { old, new ->
                // Positions within 20 m of the last one count as unchanged
                old.distanceTo(new) <= 20
            }
        // throttleFirst keeps the first position in each one-second window. mapLatest cancels a
        // search still in progress when a newer position arrives.
        return locationFlow.throttleFirst(1, TimeUnit.SECONDS, dispatchers.getDefault()).mapLatest {
            search(it)
        }
    }

    private suspend fun search(coordinate: Coordinate): NearbyLocations {
        val request = LocationFactory.createRequest(
            coordinate = coordinate,
            radius = 1000,
            limit = DEFAULT_SIZE,
        )
        // The results are reordered here by distance from the coordinate used for the search.
        val items = locationRepository.searchLocations(request)
            .sortByDistance(coordinate)

        return NearbyLocations.Result(items)
    }

    /**
     * Items without a feature or coordinates count as Double.MAX_VALUE away, so they sort last.
     * The sort is stable, so equal distances keep the repository's order.
     */
    private fun List<SearchItem>.sortByDistance(location: Coordinate): List<SearchItem> {
        return sortedWith { lhs, rhs ->
            // Feature coordinates are stored as [longitude, latitude]
            val lhsCoordinate = lhs.feature?.coordinates?.let {
                // This needs at least two entries in the array.
                Coordinate(it[1], it[0])
            }?.let { loc ->
                location.distanceTo(loc)
            } ?: Double.MAX_VALUE

            val rhsCoordinate = rhs.feature?.coordinates?.let {
                Coordinate(it[1], it[0])
            }?.let { loc ->
                location.distanceTo(loc)
            } ?: Double.MAX_VALUE

            compareValues(lhsCoordinate, rhsCoordinate)
        }
    }

    companion object {
        /**
         * This is the result limit passed with every nearby request.
         */
        private const val DEFAULT_SIZE = 5
    }
}
