package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs the error without rethrowing, so a failed stream ends with only a log entry.
 */
object ThrowableLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        logError(throwable)
    }

    /**
     * Log the shared repository error.
     *
     * @param it The error emitted by the source stream.
     */
    fun logError(throwable: Throwable) = Timber.d(throwable)
}
