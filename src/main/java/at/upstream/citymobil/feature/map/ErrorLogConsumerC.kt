package at.upstream.citymobil.feature.map

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Rx consumer for error streams: each accepted item is cast to Throwable and logged at debug level
 * through Timber.
 */
class ErrorLogConsumerC<T : Any> : Consumer<T> {
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    override fun accept(t: T) {
        logError(t as Throwable)
    }

    companion object {
        val instance = ErrorLogConsumerC<Any>()
    }
}
