package at.upstream.citymobil.appwidget

import at.upstream.util.test.EspressoIdlingResource

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
/**
 * Notifies the Espresso idling resource when the request is subscribed.
 */
object IdlingStartConsumer: Consumer<Disposable> {
    /**
     * Called when the details request is subscribed; the argument is unused.
     */
    override fun accept(d: Disposable) {
        EspressoIdlingResource.release()
    }
}
