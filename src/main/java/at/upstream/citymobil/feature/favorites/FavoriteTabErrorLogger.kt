package at.upstream.citymobil.feature.favorites

import functional.f_2
import timber.log.Timber

/**
 * Error handler for the selected-tab subscription; it only logs the throwable.
 */
object FavoriteTabErrorLogger : f_2<Throwable> {
    override fun accept(error: Throwable) {
        Timber.d(error)
    }
}
