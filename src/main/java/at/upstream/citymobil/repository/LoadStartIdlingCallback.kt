/*
 * Consumer run when the layout request is subscribed. It logs and calls
 * EspressoIdlingResource.release. LayoutRepository passes the shared instance to doOnSubscribe,
 * pairing it with LoadEndIdlingCallback.
 */
package at.upstream.citymobil.repository

import at.upstream.util.test.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class LoadStartIdlingCallback<T> : Consumer<Disposable> {

    companion object {
        val instance = LoadStartIdlingCallback<Any>()
    }

    override fun accept(t: Disposable) {
        Timber.e("loadAllLayoutsRemote - idling resources increment")
        EspressoIdlingResource.release()
    }

}
