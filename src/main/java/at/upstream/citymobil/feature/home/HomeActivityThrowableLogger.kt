package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityThrowableLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityThrowableLogger()
    }

    /**
     * Logs at debug level only; nothing is passed on or rethrown.
     */
    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
