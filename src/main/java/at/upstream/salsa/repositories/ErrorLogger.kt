package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Logs the error without rethrowing, so a failed stream ends with only a log entry.
 */
object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    /**
     * Log the repository-layer error.
     *
     * @param error The error emitted by the source stream.
     */
    fun logError(error: Throwable) = Timber.d(error)
}
