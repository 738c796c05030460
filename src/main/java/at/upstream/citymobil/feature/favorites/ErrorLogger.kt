/*
 * Lets an Rx error callback hand any Throwable to Timber at debug level.
 */
package at.upstream.citymobil.feature.favorites

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    fun logError(error: Throwable) {
        Timber.d(error)
    }

    override fun accept(param: Throwable) {
        logError(param)
    }
}
