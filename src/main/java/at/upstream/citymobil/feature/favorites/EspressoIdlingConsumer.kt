/*
 * Rx consumer of a Disposable that ignores its argument and releases the shared Espresso idling
 * resource on each call.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object EspressoIdlingConsumer : Consumer<Disposable> {
    fun consume(param: Disposable) {
        EspressoIdlingResource.release()
    }

    override fun accept(param: Disposable) {
        consume(param)
    }
}
