package at.upstream.citymobil.feature.home

import at.upstream.core.testing.EspressoIdlingResource

import hf.c

import functional.f_2

internal class HomeActivityIdlingResourceReleaser() : f_2<c> {

    companion object {
        val instance = HomeActivityIdlingResourceReleaser()
    }

    /**
     * Ignores the value; each call releases the idling resource once.
     */
    override fun accept(value: c) {
        EspressoIdlingResource.release()
    }
}
