/*
 * Passes each received throwable to the given Timber forest's debug-level log call.
 */
package at.upstream.salsa.features.ordersummary

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class ErrorLogConsumer(private val forest: Timber.Forest) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        forest.d(e)
    }
}
