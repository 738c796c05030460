package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityErrorLogConsumer() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityErrorLogConsumer()
    }

    override fun accept(value: Throwable) {
        // Logs the throwable at debug level and otherwise does nothing.
        Timber.d(value)
    }
}
