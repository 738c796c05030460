/*
 * Logs a stream's error at debug level through Timber, without rethrowing it.
 */
package at.upstream.salsa.features.address

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Timber.d(throwable)
}
