package at.upstream.citymobil.feature.favorites

import functional.f_2
import timber.log.Timber

/**
 * Error handler for the repository favorites stream; logs the error as text.
 */
object FavoritesErrorLogger : f_2<Throwable> {
    override fun accept(error: Throwable) {
        Timber.c("no favorites found: $error")
    }
}
