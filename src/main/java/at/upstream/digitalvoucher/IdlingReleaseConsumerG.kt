package at.upstream.digitalvoucher

import at.upstream.core.testing.EspressoIdlingResource
import hf.c
import functional.f_2

object IdlingReleaseConsumerG : f_2<c> {
    override fun accept(it: c) {
        // Ignores the value passed in and only releases the Espresso idling resource.
        EspressoIdlingResource.release()
    }
}
