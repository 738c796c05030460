package at.upstream.citymobil.appwidget

import at.upstream.util.test.EspressoIdlingResource

import h.a.a.d.a

/**
 * Notifies the Espresso idling resource when the request has finished.
 */
object IdlingStopAction: a {
    /**
     * Attached after IdlingStartConsumer on the same details request.
     */
    override fun run() {
        EspressoIdlingResource.waitForIdle()
    }
}
