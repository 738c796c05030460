package at.upstream.citymobil.feature.map

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs every item it accepts as a Throwable at Timber debug level; a non-Throwable item fails the
 * cast.
 */
class ErrorLogConsumerB<T : Any> : Consumer<T> {
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    override fun accept(t: T) {
        logError(t as Throwable)
    }

    companion object {
        val instance = ErrorLogConsumerB<Any>()
    }
}
