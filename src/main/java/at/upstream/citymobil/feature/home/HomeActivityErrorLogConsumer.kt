/*
 * Writes each received Throwable to Timber at debug level; the shared instance holds no state.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityErrorLogConsumer() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityErrorLogConsumer()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
