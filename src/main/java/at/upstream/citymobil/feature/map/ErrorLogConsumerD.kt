package at.upstream.citymobil.feature.map

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Debug-logs each accepted item through Timber after casting it to Throwable; the shared instance
 * is typed for any item.
 */
class ErrorLogConsumerD<T : Any> : Consumer<T> {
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
