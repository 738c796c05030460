package at.upstream.citymobil.feature.map

import functional.ValueAction
import timber.log.Timber

object ErrorLoggerG : ValueAction<Throwable> {

    /**
     * Logs at debug level only; the error is not rethrown.
     */
    fun logError(error: Throwable) { Timber.d(error) }

    override fun accept(error: Throwable) = logError(error)
}
