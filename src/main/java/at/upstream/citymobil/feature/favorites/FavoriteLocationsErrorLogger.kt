package at.upstream.citymobil.feature.favorites

import functional.f_2
import timber.log.Timber

/**
 * Error handler for the favorite locations list subscription; only logs it.
 */
object FavoriteLocationsErrorLogger : f_2<Throwable> {
    override fun accept(error: Throwable) {
        Timber.d(error)
    }
}
