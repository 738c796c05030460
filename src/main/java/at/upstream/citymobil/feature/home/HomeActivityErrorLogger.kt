package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityErrorLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityErrorLogger()
    }

    /**
     * Only writes a debug log entry; the error is not rethrown.
     */
    override fun accept(value: Throwable) {
        Timber.d(value)
    }
}
