package at.upstream.util.test

import d.a.c.c.a

/**
 * Contains a static reference to [a], an Espresso-Idling-Resource.
 */
object EspressoIdlingResource {

    /**
     * Name given to the single shared idling resource used by every caller.
     */
    private const val RESOURCE = "GLOBAL"

    @JvmField
    val idlingResource = a(RESOURCE)

    /**
     * Calls [a.a] on the idling resource unless it is already idle.
     */
    fun waitForIdle() {
        idlingResource.apply {
            if (!isIdleNow) a()
        }
    }

    /**
     * Calls [a.b] on the idling resource.
     */
    fun release() {
        idlingResource.b()
    }
}
