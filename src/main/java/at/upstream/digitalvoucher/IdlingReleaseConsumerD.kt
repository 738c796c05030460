/*
 * Stateless singleton RxJava consumer that releases the shared Espresso idling resource when
 * handed a Disposable.
 */
package at.upstream.digitalvoucher

import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object IdlingReleaseConsumerD : Consumer<Disposable> {
    /**
     * The disposable argument is ignored; each call releases once.
     */
    override fun accept(disposable: Disposable) {
        EspressoIdlingResource.release()
    }
}
