/*
 * Holds the latest device location in a singleton and replays it to subscribers through a
 * BehaviorSubject, which starts empty, so observers wait for the first update. Regular updates go
 * through a JobQueue on the default dispatcher, while setInitialLocation writes directly and only
 * fills in a location when none is stored yet.
 */
package at.upstream.salsa.inmemorydatasources

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.coroutineutils.JobQueue
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.withContext
import location.CurrentLocation

@Singleton
class RealCurrentLocationDataSource @Inject constructor(private val dispatchers: DispatcherProvider) : CurrentLocationDataSource {
    private val locationSubject = BehaviorSubject.create<CurrentLocation>()
    private var currentLocation: CurrentLocation? = null

    override fun observeLocation(): Observable<CurrentLocation> {
        return locationSubject.hide()
    }

    private val coroutineRunner = JobQueue(dispatchers)

    override suspend fun setCurrentLocation(currentLocation: CurrentLocation) {
        coroutineRunner.enqueue {
            withContext(dispatchers.getDefault()) {
                updateLocation(currentLocation)
            }
        }
    }

    @Synchronized
    override fun setInitialLocation(currentLocation: CurrentLocation) {
        if (this.currentLocation == null) {
            updateLocation(currentLocation)
        }
    }

    /**
     * Synchronized together with setInitialLocation, so its null check and this write cannot
     * interleave with a queued update.
     */
    @Synchronized
    private fun updateLocation(value: CurrentLocation) {
        currentLocation = value
        locationSubject.onNext(value)
    }
}
