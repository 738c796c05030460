package at.upstream.salsa.inmemorydatasources

import gf.q_2
import location.CurrentLocation

interface CurrentLocationDataSource {
    fun observeLocation(): q_2<CurrentLocation>
    suspend fun setCurrentLocation(currentLocation: CurrentLocation)
    /**
     * RealCurrentLocationDataSource ignores this once any location is stored, so it never replaces
     * a later value.
     */
    fun setInitialLocation(currentLocation: CurrentLocation)
}
