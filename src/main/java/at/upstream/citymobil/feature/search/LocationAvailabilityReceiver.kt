/*
 * Turns "is GPS or network location enabled" into a stream. The first subscription emits the
 * current state and registers a broadcast receiver that emits again whenever providers change.
 * replay(1).refCount() lets all subscribers share one registration and gives late subscribers the
 * last value. The receiver is unregistered when the last subscriber leaves.
 */
package at.upstream.citymobil.feature.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

class LocationAvailabilityReceiver(private val context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val availability: Observable<Boolean> = Observable.create<Boolean> { emitter ->
        emitter.onNext(isLocationEnabled())

        // If the subscriber disposed during the first emission, no receiver is registered, so none
        // is left without its matching unregister.
        if (!emitter.isDisposed) {
            val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            filter.addAction(Intent.ACTION_PROVIDER_CHANGED)
            val receiver = Receiver(emitter)
            context.registerReceiver(receiver, filter)
            emitter.setDisposable(Disposable.fromAction { context.unregisterReceiver(receiver) })
        }
    }.replay(1)
        .refCount()

    fun isLocationEnabled(): Boolean {
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Location counts as available if either provider is enabled.
        return gps || network
    }

    private inner class Receiver(private val emitter: ObservableEmitter<Boolean>) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION != intent.action) {
                return
            }

            emitter.onNext(isLocationEnabled())
        }
    }
}
