package at.upstream.citymobil.appwidget

import at.upstream.util.test.EspressoIdlingResource

import h.a.a.c.d_2
import h.a.a.d.e_2

/**
 * Notifies the Espresso idling resource when the request is subscribed.
 */
object IdlingStartConsumer: e_2<d_2> {
    /**
     * Called when the details request is subscribed; the argument is unused.
     */
    override fun accept(d: d_2) {
        EspressoIdlingResource.release()
    }
}
