/*
 * Logs errors from the favorite-stops stream at debug level through Timber.
 */
package at.upstream.citymobil.feature.favorites

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object FavoriteStopsErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.d(error)
    }
}
