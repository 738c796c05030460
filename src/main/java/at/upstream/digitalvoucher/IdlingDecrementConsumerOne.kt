/*
 * A Disposable consumer whose only effect is calling EspressoIdlingResource.release.
 */
package at.upstream.digitalvoucher

import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object IdlingDecrementConsumerOne : Consumer<Disposable> {

    /**
     * The Disposable is ignored; nothing about it changes what happens here.
     */
    fun releaseIdling(t: Disposable) {
        EspressoIdlingResource.release()
    }

    /**
     * Rx entry point that forwards to releaseIdling.
     */
    override fun accept(t: Disposable) {
        releaseIdling(t)
    }
}
