/*
 * Passes each Throwable to Timber at debug level only; the shared instance carries no state.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityErrorReporter() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityErrorReporter()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
