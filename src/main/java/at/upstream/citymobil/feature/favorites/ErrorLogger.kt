package at.upstream.citymobil.feature.favorites

import functional.f_2
import timber.log.Timber

object ErrorLogger : f_2<Throwable> {
    fun logError(error: Throwable) {
        // Errors are only logged at debug level and are not rethrown.
        Timber.d(error)
    }

    override fun accept(param: Throwable) {
        logError(param)
    }
}
