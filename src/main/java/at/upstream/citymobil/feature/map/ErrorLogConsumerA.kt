package at.upstream.citymobil.feature.map

import functional.ValueAction
import timber.log.Timber

/**
 * accept expects a Throwable; any other value throws ClassCastException.
 */
class ErrorLogConsumerA<T> : ValueAction<T> {
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    override fun accept(t: T) {
        logError(t as Throwable)
    }

    companion object {
        val instance = ErrorLogConsumerA<Any>()
    }
}
