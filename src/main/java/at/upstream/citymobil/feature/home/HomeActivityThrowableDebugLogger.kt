/*
 * Logs each received Throwable at debug level through Timber; the stateless instance is shared.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityThrowableDebugLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityThrowableDebugLogger()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
