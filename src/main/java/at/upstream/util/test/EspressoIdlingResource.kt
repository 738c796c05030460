package at.upstream.util.test

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Contains a static reference to [CountingIdlingResource], an Espresso-Idling-Resource.
 */
object EspressoIdlingResource {

    /**
     * Name given to the single shared idling resource used by every caller.
     */
    private const val RESOURCE = "GLOBAL"

    @JvmField
    val idlingResource = CountingIdlingResource(RESOURCE)

    /**
     * Calls [CountingIdlingResource.decrement] on the idling resource unless it is already idle.
     */
    fun waitForIdle() {
        idlingResource.apply {
            if (!isIdleNow) decrement()
        }
    }

    /**
     * Calls [CountingIdlingResource.increment] on the idling resource.
     */
    fun release() {
        idlingResource.increment()
    }
}
