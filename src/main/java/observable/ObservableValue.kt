/*
 * An RxJava Observable that pushes its current value to each new subscriber; asObservable offers a
 * view without that initial push.
 */
package observable

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

abstract class ObservableValue<T : Any> : Observable<T>(){

    override fun subscribeActual(observer: Observer<in T>) {
        // This runs before onNext, so the subclass must complete any Rx onSubscribe handshake with
        // the observer here.
        onSubscribe(observer)
        observer.onNext(value)
    }

    abstract val value: T

    // Subscribers of this observable do not receive the current value first.
    fun asObservable():Observable<T> = DelegatingObservable()

    protected abstract fun onSubscribe(observer: Observer<in T>)

    private inner class DelegatingObservable : Observable<T>(){
        override fun subscribeActual(observer: Observer<in T>) {
            onSubscribe(observer)
        }

    }
}
