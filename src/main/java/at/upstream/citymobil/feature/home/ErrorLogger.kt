/*
 * An Rx error consumer that sends every Throwable it receives to Timber at debug level.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {

    fun logError(error: Throwable) {
        Timber.d(error)
    }

    public override fun accept(value: Throwable) {
        this.logError(value)
    }
}
