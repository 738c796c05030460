package platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.asObservable
import location.Coordinate
import locationsource.LocationSource
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Access to the platform for the shop's screens and use cases: string resources, files and the
 * device location.
 */
@Singleton
class AndroidRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    locationSource: LocationSource,
) {
    /** Device location updates; collecting them needs the location permission. */
    val location: Observable<Coordinate> = locationSource.getLocationFlow().asObservable()

    fun stringProvider(): Resources = context.resources

    fun fileHelper(): FileHelper = FileHelper(context)

    /** System broadcasts (e.g. location providers switched on or off), received on the application context. */
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        context.registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) = context.unregisterReceiver(receiver)
}
