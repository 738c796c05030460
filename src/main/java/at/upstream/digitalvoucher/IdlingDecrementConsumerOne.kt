package at.upstream.digitalvoucher

import at.upstream.core.testing.EspressoIdlingResource

object IdlingDecrementConsumerOne : if_.f_2<hf.c> {

    /**
     * Ignores its argument; every call releases the idling resource exactly once.
     */
    fun releaseIdling(t: hf.c) {
        EspressoIdlingResource.release()
    }

    override fun accept(t: hf.c) {
        releaseIdling(t)
    }
}
