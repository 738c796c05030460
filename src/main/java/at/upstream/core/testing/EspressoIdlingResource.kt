package at.upstream.core.testing

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Contains a global [Idling Resource][CountingIdlingResource], to make Espresso wait for certain operations to
 * finish.
 */
object EspressoIdlingResource {

    /**
     * Shared by every caller in the process, so any release or waitForIdle call affects all
     * waiting tests.
     */
    private val idlingResource = CountingIdlingResource("GLOBAL")

    fun waitForIdle() {
        // Decrements only while not idle, so a call while already idle changes nothing.
        if (!idlingResource.isIdleNow) {
            idlingResource.decrement()
        }
    }

    fun release() {
        idlingResource.increment()
    }
}
