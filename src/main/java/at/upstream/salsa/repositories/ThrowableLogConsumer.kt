/*
 * Logs a Throwable at debug level via Timber and returns nothing.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ThrowableLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.d(t)
    }
}
