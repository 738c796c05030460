/*
 * Bridges LiveData to an RxJava Observable: each subscription registers its own forever-observer,
 * which pushes values into the emitter.
 */
package app.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable

fun <T : Any> LiveData<T>.toRx(): Observable<T> {
  return Observable.create { emitChanges(this, it) }
}

private fun <T : Any> emitChanges(liveData: LiveData<T>, emitter: ObservableEmitter<T>) {
  val observer = EmitterObserver(emitter)
  liveData.observeForever(observer)
  // Without this disposable, the forever-observer would stay registered after the subscriber
  // disposes.
  emitter.setDisposable(Disposable.fromAction { removeObserverSafely(liveData, observer) })
}

private fun <T : Any> removeObserverSafely(liveData: LiveData<T>, observer: Observer<T>) {
  liveData.removeObserver(observer)
}
