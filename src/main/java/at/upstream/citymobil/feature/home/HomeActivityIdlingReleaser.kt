package at.upstream.citymobil.feature.home

import at.upstream.core.testing.EspressoIdlingResource

import hf.c

import functional.f_2

internal class HomeActivityIdlingReleaser() : f_2<c> {

    companion object {
        val instance = HomeActivityIdlingReleaser()
    }

    /**
     * The value is ignored; each call releases the idling resource once.
     */
    override fun accept(value: c) {
        EspressoIdlingResource.release()
    }
}
