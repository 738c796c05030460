/*
 * Sends every Throwable it gets to Timber at debug level.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ErrorLogConsumerI : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.d(t)
}
