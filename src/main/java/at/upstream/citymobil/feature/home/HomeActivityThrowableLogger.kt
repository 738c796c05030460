/*
 * Hands each Throwable to Timber's debug log; one shared instance serves every subscription.
 */
package at.upstream.citymobil.feature.home

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

internal class HomeActivityThrowableLogger() : Consumer<Throwable> {

    companion object {
        val instance = HomeActivityThrowableLogger()
    }

    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
