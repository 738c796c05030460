/*
 * Logs each throwable passed to this RxJava error consumer at debug level through Timber.
 */
package at.upstream.citymobil.feature.map

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorLoggerG : Consumer<Throwable> {

    fun logError(error: Throwable) { Timber.d(error) }

    override fun accept(error: Throwable) = logError(error)
}
