/*
 * Passes each received Throwable to Timber's debug log and returns nothing.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ThrowableLogConsumerF : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.d(t)
    }
}
