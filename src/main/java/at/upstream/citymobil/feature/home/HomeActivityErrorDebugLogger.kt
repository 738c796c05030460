/*
 * Logs each received Throwable at debug level through Timber; one stateless instance serves every
 * caller.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityErrorDebugLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityErrorDebugLogger()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
