/*
 * Reports whether device location is available as an RxJava Observable of booleans, emitting the
 * current state at subscription and again when a providers-changed broadcast arrives. One
 * callbackFlow is cached in statusFlow behind a synchronized getter. Each collection of it emits
 * the current value, registers its own Receiver on the main dispatcher, and on close unregisters
 * that receiver and clears the cache. A Receiver sends new values into the producer scope of the
 * collection that created it.
 */
package at.upstream.salsa.features.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import at.upstream.salsa.coroutineutils.DispatcherProvider
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.withContext
import platform.AndroidRepository
import javax.inject.Inject

class LocationAvailabilityReceiver @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val locationManager: LocationManager,
    private val dispatchers: DispatcherProvider
) {

    private val intentFilter by lazy {
        IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            .apply {
                addAction(Intent.ACTION_PROVIDER_CHANGED)
            }
    }

    /**
     * Either provider is enough: GPS off with network on still yields true.
     */
    private fun isLocationEnabled(): Boolean {
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gps || network
    }

    private fun createStatusFlow() = callbackFlow<Boolean> {
        trySend(isLocationEnabled())
        val receiver = Receiver(this)
        withContext(dispatchers.getMain()) {
            androidRepository.registerReceiver(receiver, intentFilter)
        }
        awaitClose {
            androidRepository.unregisterReceiver(receiver)
            // Clearing the cache makes the next getStatus call build a fresh flow.
            statusFlow = null
        }
    }.also {
        statusFlow = it
    }

    @Synchronized private fun getStatusFlow() = statusFlow ?: createStatusFlow()

    fun getStatus(): Observable<Boolean> = getStatusFlow().asObservable()

    private var statusFlow: Flow<Boolean>? = null

    inner class Receiver(
        private val producerScope: ProducerScope<Boolean>
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // The filter also matches ACTION_PROVIDER_CHANGED, but only PROVIDERS_CHANGED_ACTION
            // produces a value here.
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                producerScope.trySend(isLocationEnabled())
            }
        }
    }
}
