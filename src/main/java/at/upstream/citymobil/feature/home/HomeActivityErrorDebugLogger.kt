package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityErrorDebugLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityErrorDebugLogger()
    }

    override fun accept(value: Throwable) {
        // Writes a debug log entry only; the error goes no further.
        Timber.d(value)
    }
}
