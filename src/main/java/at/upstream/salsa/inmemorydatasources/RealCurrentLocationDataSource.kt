package at.upstream.salsa.inmemorydatasources

import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.coroutineutils.JobQueue
import cg.a_2
import gf.q_2
import kotlinx.coroutines.withContext
import location.CurrentLocation

class RealCurrentLocationDataSource(private val dispatchers: DispatcherProvider) : CurrentLocationDataSource {
    private val locationSubject = a_2.g1<CurrentLocation>()
    private var currentLocation: CurrentLocation? = null

    override fun observeLocation(): q_2<CurrentLocation> {
        return locationSubject.d0()
    }

    /**
     * setCurrentLocation enqueues its update here and then switches to the default dispatcher
     * before storing it.
     */
    private val coroutineRunner = JobQueue(dispatchers)

    override suspend fun setCurrentLocation(currentLocation: CurrentLocation) {
        coroutineRunner.enqueue {
            withContext(dispatchers.getDefault()) {
                updateLocation(currentLocation)
            }
        }
    }

    /**
     * This runs synchronously and only when nothing is stored yet. A seed therefore never
     * overwrites a location already set through setCurrentLocation.
     */
    override fun setInitialLocation(currentLocation: CurrentLocation) {
        if (this.currentLocation == null) {
            updateLocation(currentLocation)
        }
    }

    /**
     * The field is written before the value is emitted. setInitialLocation's null check already
     * sees it by the time observers are notified.
     */
    private fun updateLocation(value: CurrentLocation) {
        currentLocation = value
        locationSubject.onNext(value)
    }
}
