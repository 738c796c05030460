/*
 * Logs map-ready failures at error level, unlike the debug-level loggers, putting the Throwable's
 * string form into the message.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityMapReadyErrorLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityMapReadyErrorLogger()
    }

    override fun accept(value: Throwable) {
        Timber.e("mapReady.onError $value")
    }
}
