/*
 * Sends each received Throwable to Timber's debug log; one stateless instance is reused by all
 * callers.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityErrorTimberLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityErrorTimberLogger()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
