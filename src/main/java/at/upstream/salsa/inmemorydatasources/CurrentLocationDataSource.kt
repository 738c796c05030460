/*
 * Declares a location holder that streams updates, takes suspending updates and sets an initial
 * location.
 */
package at.upstream.salsa.inmemorydatasources

import io.reactivex.rxjava3.core.Observable
import location.CurrentLocation

interface CurrentLocationDataSource {
    fun observeLocation(): Observable<CurrentLocation>
    suspend fun setCurrentLocation(currentLocation: CurrentLocation)
    fun setInitialLocation(currentLocation: CurrentLocation)
}
