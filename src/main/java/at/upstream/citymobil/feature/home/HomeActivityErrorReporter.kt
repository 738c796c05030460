package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityErrorReporter() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityErrorReporter()
    }

    override fun accept(value: Throwable) {
        // Only writes a debug log; nothing else receives the error.
        Timber.d(value)
    }
}
