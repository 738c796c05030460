/*
 * Logs each Throwable at debug level via Timber; a single shared instance is enough since nothing
 * is stored.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityErrorLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityErrorLogger()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
