package platform

import android.content.Context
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
}
