package at.upstream.citymobil.feature.favorites

import at.upstream.core.testing.EspressoIdlingResource
import hf.c
import functional.f_2

object EspressoIdlingConsumer : f_2<c> {
    fun consume(param: c) {
        // The parameter is ignored, and each call releases the idling resource once.
        EspressoIdlingResource.release()
    }

    override fun accept(param: c) {
        consume(param)
    }
}
