package at.upstream.citymobil.feature.favorites

import functional.f_2
import timber.log.Timber

/**
 * Error handler for the favorite stops list subscription; only logs it.
 */
object FavoriteStopsErrorLogger : f_2<Throwable> {
    override fun accept(error: Throwable) {
        Timber.d(error)
    }
}
