/*
 * Wraps the fused location provider and the platform Geocoder in RxJava, Flow and coroutine APIs
 * for location updates, a one-shot current location, and forward and reverse geocoding. A shared
 * callback flow keeps a single provider registration alive while collectors are present. The
 * Observable variant instead registers a separate callback for each subscriber, on that
 * subscriber's looper. Geocoding uses the listener API on Android 13 and newer and the blocking
 * call on older versions. The Rx geocoders turn failures into empty lists, while the suspend
 * variant rethrows them.
 */
package at.upstream.common.data

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Address
import android.location.Geocoder
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Looper
import androidx.core.content.ContextCompat
import app.location.toLocationData
import app.model.location.LocationEntity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY
import com.google.android.gms.tasks.CancellationTokenSource
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.shareIn
import timber.log.Timber
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleLocationDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    private val geocoder: Geocoder,
    private val fusedLocationClient: FusedLocationProviderClient
) {

    /**
     * Asks for high-accuracy fixes every 30 s, never faster than every 5 s, at a granularity
     * matching the granted permission, and waits for an accurate first fix.
     */
    private val locationRequest = LocationRequest.Builder(PRIORITY_HIGH_ACCURACY, 30_000)
        .setMinUpdateIntervalMillis(5_000)
        .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
        .setWaitForAccurateLocation(true)
        .build()

    /**
     * Shared in GlobalScope, so all collectors share one provider registration. WhileSubscribed
     * cancels the upstream when the last collector leaves, which runs awaitClose, and replay 0
     * means a new collector waits for the next fix.
     */
    @SuppressLint("MissingPermission")
    private val _locationUpdates: SharedFlow<LocationEntity?> = callbackFlow<LocationEntity?> {
        val callback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                try {
                    locationResult.lastLocation?.let {
                        trySend(LocationEntity(it.latitude, it.longitude, it.accuracy))
                    }
                } catch (exception: Exception) {
                    // Closing with the exception ends the flow, and the catch below then rethrows
                    // it as MissingPermissionException.
                    close(exception)
                }
            }
        }

        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            callback,
            Looper.getMainLooper()
        ).addOnFailureListener {
            // A failed registration is reported as a null item and logged; the flow itself stays
            // open.
            trySend(null)
            Timber.d(it)
        }

        awaitClose {
            // Runs when the shared upstream is cancelled and unregisters this flow's callback.
            fusedLocationClient.removeLocationUpdates(callback)
        }
    }.catch { throw MissingPermissionException() } // any failure of the stream is reported as missing permission
        .shareIn(GlobalScope, SharingStarted.WhileSubscribed(), replay = 0)

    val locationUpdates: Flow<LocationEntity?>
        get() = _locationUpdates

    fun checkPermission(permission: String) = ContextCompat.checkSelfPermission(context, permission)

    /**
     * Returns true if either the fine or the coarse permission is granted.
     */
    fun hasLocationPermission() =
        checkPermission(ACCESS_FINE_LOCATION) == PERMISSION_GRANTED
                || checkPermission(ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED

    /**
     * Uses the same 30 s interval and 5 s fastest interval as locationRequest, but without its
     * granularity or wait-for-accurate settings.
     */
    fun observeLocationUpdates() = observeLocationUpdates(
        LocationRequest.create()
            .setFastestInterval(5000L)
            .setInterval(30000L)
            .setPriority(PRIORITY_HIGH_ACCURACY)
    )

    fun observeLocationUpdates(request: LocationRequest) =
        Observable.create<LocationEntity> { emitter ->
            if (!hasLocationPermission()) {
                emitter.onError(MissingPermissionException())
                return@create
            }

            val callback = LocationUpdateCallback(emitter)
            // On disposal, unregisters the callback and detaches the emitter, so any result
            // already queued on the looper is dropped.
            emitter.setDisposable(Disposable.fromAction {
                fusedLocationClient.removeLocationUpdates(callback)
                callback.clear()
            })

            // Updates arrive on the subscribing thread's looper; if that thread has none, nothing
            // is registered and no item is emitted.
            val looper = Looper.myLooper() ?: return@create
            fusedLocationClient.requestLocationUpdates(request, callback, looper)
                .addOnFailureListener { e ->
                    emitter.tryOnError(e)
                }
        }

    @SuppressLint("MissingPermission")
    fun currentLocation(): Single<LocationEntity> {
        // Created once per currentLocation call and shared by every subscription to the returned
        // Single. Disposing a subscription cancels the pending request.
        val cancellationTokenSource = CancellationTokenSource()
        return Single.create<LocationEntity> { emitter ->
            fusedLocationClient
                .getCurrentLocation(PRIORITY_HIGH_ACCURACY, cancellationTokenSource.token)
                .addOnSuccessListener { location ->
                    if (location != null) emitter.onSuccess(location.toLocationData())
                    else emitter.onError(IllegalStateException("CurrentLocation returns null"))
                }
                .addOnFailureListener { emitter.onError(it) }
        }.doOnDispose { cancellationTokenSource.cancel() }
    }

    /**
     * On API 33 and newer the result comes through the listener; older versions block, which
     * subscribeOn(io) moves off the caller's thread, and a null result becomes an empty list.
     * Errors are logged and mapped to an empty list, so subscribers see success rather than an
     * error.
     */
    fun forwardGeocode(locationName: String, maxResults: Int): Maybe<List<Address>> =
        Maybe.create<List<Address>> { emitter ->
            if (SDK_INT >= TIRAMISU) geocoder.getFromLocationName(locationName, maxResults) {
                emitter.onSuccess(it)
            }
            else emitter.onSuccess(geocoder.getFromLocationName(locationName, maxResults).orEmpty())
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn{ Timber.d(it); emptyList() }

    /**
     * Same version split, threading and error-to-empty-list mapping as forwardGeocode, applied to
     * coordinates.
     */
    fun reverseGeocodeMaybe(latitude: Double, longitude: Double, maxResults: Int) =
        Maybe.create<List<Address>> { emitter ->
            if (SDK_INT >= TIRAMISU) geocoder.getFromLocation(latitude, longitude, maxResults) {
                emitter.onSuccess(it)
            }
            else emitter.onSuccess(geocoder
                .getFromLocation(latitude, longitude, maxResults)
                .orEmpty())
        }
            .subscribeOn(Schedulers.io())
            .onErrorReturn{ Timber.d(it); emptyList() }

    /**
     * Unlike reverseGeocodeMaybe, an exception thrown by the geocoder call is logged and then
     * rethrown to the caller.
     */
    suspend fun reverseGeocode(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        suspendCoroutine<List<Address>> { continuation ->
            try {
                if (SDK_INT >= TIRAMISU) geocoder.getFromLocation(latitude, longitude, maxResults,
                    Geocoder.GeocodeListener {
                        // The listener resumes the suspended caller with the address list.
                        continuation.resume(it)
                    })
                else {
                    geocoder
                        .getFromLocation(latitude, longitude, maxResults)
                        .orEmpty().let(continuation::resume)
                }
            }
            catch (exception: Exception) {
                Timber.e("Google reverse geocode error: $exception")
                continuation.resumeWithException(exception)
            }
        }

    /**
     * Raised by observeLocationUpdates when neither location permission is granted, and by
     * locationUpdates for any stream failure.
     */
    class MissingPermissionException : RuntimeException()

    /**
     * The emitter is nullable so that clear can detach it when the subscription is disposed.
     */
    private class LocationUpdateCallback(private var emitter: ObservableEmitter<LocationEntity>?) :
        LocationCallback() {

        fun clear() {
            emitter = null
        }

        override fun onLocationResult(locationResult: LocationResult) {
            // Results that arrive after clear are ignored.
            val e = emitter ?: return
            // A result without a last location produces no item.
            locationResult.lastLocation?.toLocationData()?.let(e::onNext)
        }
    }

    companion object

}
