/*
 * Adds each received Disposable to the shared CompositeDisposable, so disposing or clearing that
 * composite later ends every subscription it collected.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
internal class SubscriptionDisposer(private val compositeDisposable: CompositeDisposable) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        compositeDisposable.add(t)
    }
}
