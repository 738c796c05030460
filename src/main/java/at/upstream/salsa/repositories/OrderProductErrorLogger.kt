package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * Handles a failed refresh by logging it. The saver is not called, so cached products are not
 * rewritten.
 */
object OrderProductErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    /**
     * Log the best-effort order product refresh error.
     *
     * @param error The error emitted during refresh.
     */
    fun logError(error: Throwable) = Timber.Forest.d(error)
}
