package at.upstream.citymobil.feature.map

import functional.ValueAction
import timber.log.Timber

/**
 * accept casts to Throwable, so a non-Throwable input throws ClassCastException.
 */
class ErrorLogConsumerD<T> : ValueAction<T> {
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    override fun accept(t: T) {
        logError(t as Throwable)
    }

    companion object {
        val instance = ErrorLogConsumerD<Any>()
    }
}
