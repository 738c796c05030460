package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityThrowableDebugLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityThrowableDebugLogger()
    }

    override fun accept(value: Throwable) {
        // Debug-level logging only; the throwable is not rethrown.
        Timber.d(value)
    }
}
