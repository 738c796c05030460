package at.upstream.citymobil.appwidget

import at.upstream.util.test.EspressoIdlingResource

import io.reactivex.rxjava3.functions.Action
/**
 * Notifies the Espresso idling resource when the request has finished.
 */
object IdlingStopAction: Action {
    /**
     * Attached after IdlingStartConsumer on the same details request.
     */
    override fun run() {
        EspressoIdlingResource.waitForIdle()
    }
}
