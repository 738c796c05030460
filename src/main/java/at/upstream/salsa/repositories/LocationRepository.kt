/*
 * Contract for observing the current location, searching places, and setting the current location
 * either from a given coordinate or from a default one.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.models.location.LocationRequest
import io.reactivex.rxjava3.core.Observable
import location.Coordinate
import location.CurrentLocation
import location.SearchItem

interface LocationRepository {

    fun observeCurrentLocation(): Observable<CurrentLocation>

    suspend fun searchLocations(locationRequest: LocationRequest): List<SearchItem>

    suspend fun updateWithDefaultLocation()

    suspend fun updateCurrentLocation(
        coordinate: Coordinate,
        isDefault: Boolean = false
    )
}
