package at.upstream.citymobil.feature.home

import functional.f_2

import timber.log.Timber

internal class HomeActivityErrorTimberLogger() : f_2<Throwable> {

    companion object {
        val instance = HomeActivityErrorTimberLogger()
    }

    override fun accept(value: Throwable) {
        // The error is written to the debug log and then dropped.
        Timber.d(value)
    }
}
