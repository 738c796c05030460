/*
 * Logs each Throwable at debug level through Timber's globally planted trees.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.d(t)
}
