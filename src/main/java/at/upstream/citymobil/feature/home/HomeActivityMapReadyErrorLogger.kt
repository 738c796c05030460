package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityMapReadyErrorLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityMapReadyErrorLogger()
    }

    override fun accept(value: Throwable) {
        // Only the throwable's toString reaches the log, so no stack trace.
        Timber.c("mapReady.onError $value")
    }
}
