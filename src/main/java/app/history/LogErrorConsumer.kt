/*
 * Logs each error passed to an Rx error callback at debug level through Timber.
 */
package app.history

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class LogErrorConsumer<T : Any> : Consumer<T> {

    override fun accept(e: T) = logError(e as Throwable)

    fun logError(e: Throwable) = Timber.d(e)

    companion object {

        val instance = LogErrorConsumer<Any>()

    }

}
