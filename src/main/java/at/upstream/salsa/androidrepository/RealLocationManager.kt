package at.upstream.salsa.androidrepository

import android.annotation.SuppressLint
import android.location.Location
import at.upstream.salsa.coroutineutils.DispatcherProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.withContext
import location.Coordinate
import locationsource.LocationSource
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

@Singleton
class RealLocationManager @Inject constructor(
    private val settingsLocationClient: SettingsClient,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val dispatchers: DispatcherProvider,
) : LocationSource {
    private var locationFlow: Flow<Coordinate>? = null
    /**
     * Holds only the newest coordinate; each send replaces it. It outlives any single flow, so a
     * new collection can start from the last value seen.
     */
    private val locationChannel =
        Channel<Coordinate>(
            Channel.CONFLATED,
        )

    /**
     * Defines a high accuracy request.
     * Additionally, sets a min update interval, a granularity of 0 (permission level)
     * and waits for an accurate location.
     */
    private val locationRequest =
        lazy {
            // Asks for an update every 60 s but accepts faster ones, no closer together than 5 s.
            LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                60_000,
            ).apply {
                setMinUpdateIntervalMillis(5_000)
                setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                setWaitForAccurateLocation(true)
            }.build()
        }

    /**
     * Checks whether location settings are enabled on the current device,
     * using 'alwaysShow' for the settings request.
     */
    override suspend fun enableLocationSettings() {
        // This request is used only to check device settings, not to receive updates.
        val locationRequest =
            LocationSettingsRequest.Builder()
                .addLocationRequest(
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0).build(),
                )
                .setAlwaysShow(true)
                .build()
        // Cancellation resumes normally, like success; only a failed check throws to the caller.
        suspendCoroutine<Unit> { continuation ->
            settingsLocationClient.checkLocationSettings(locationRequest)
                .addOnCanceledListener {
                    continuation.resume(Unit)
                }
                .addOnFailureListener { exception ->
                    continuation.resumeWithException(exception)
                }
                .addOnSuccessListener {
                    continuation.resume(Unit)
                }
        }
    }

    /**
     * Returns a flow with the user's location.
     *
     * A lock is used to make the function thread-safe, so that concurrent callers share one flow.
     */
    override fun getLocationFlow(): Flow<Coordinate> = synchronized(this) { locationFlow ?: createLocationFlow() }

    /**
     * Creates the callback for returning location updates requested from FusedLocationClient
     */
    private fun createLocationCallback(
        producer: ProducerScope<Coordinate>,
    ): LocationCallback {
        return object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // One result may batch several fixes; they are forwarded oldest first.
                for (location in locationResult.locations) {
                    sendLocation(producer, location)
                }
            }
        }
    }

    /**
     * Creates a location flow triggered by a fusedLocationProviderClient.
     * Cleanup in awaitClose{ } is triggered when the flow collector stops collecting.
     */
    @SuppressLint("MissingPermission")
    private fun createLocationFlow(): Flow<Coordinate> {
        val newFlow = channelFlow {
            // Forward the latest location immediately if available
            locationChannel.tryReceive().getOrNull()?.let {
                // Put the coordinate back so later collections can still start from it.
                locationChannel.trySend(it)
                trySend(it)
            }
            // Forward the last known location
            fusedLocationClient.lastLocation.addOnSuccessListener { sendLocation(this, it) }

            val locationCallback = createLocationCallback(this)
            // With a null Looper, callbacks are delivered on the calling thread's Looper, so
            // registration must run on a thread that has one.
            withContext(dispatchers.getMain()) {
                fusedLocationClient.requestLocationUpdates(
                    getDefaultRequest(),
                    locationCallback,
                    null,
                )
            }
            // Keeps the producer open until the collector stops; then updates are removed and the
            // cached flow cleared, so the next call builds a new one.
            awaitClose {
                fusedLocationClient.removeLocationUpdates(locationCallback)
                locationFlow = null
            }
        }
        // The flow is cold, so every collection registers its own callback and request.
        locationFlow = newFlow
        return newFlow
    }

    private fun getDefaultRequest(): LocationRequest = locationRequest.value

    /**
     * Updates the locationChannel and passes the location to the producer.
     * Null locations are skipped and logged.
     */
    private fun sendLocation(
        producer: ProducerScope<Coordinate>,
        location: Location?,
    ) {
        if (location != null) {
            val coordinate = Coordinate(location.latitude, location.longitude)
            locationChannel.trySend(coordinate)
            // If the producer's buffer is full or closed, this coordinate is dropped without
            // error.
            producer.trySend(coordinate)
        } else {
            // Google issue - location can be null
            Timber.d("Location is null - Google Issue")
        }
    }

    companion object
}
