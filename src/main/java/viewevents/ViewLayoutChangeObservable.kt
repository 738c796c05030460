/*
 * Emits an event for each layout change the view reports to its layout listeners. Each
 * subscription adds its own listener, so several subscribers can coexist. The listener forwards
 * callbacks until it is disposed, and then removes itself from the view.
 */
package viewevents

import android.view.View
import app.rx.MainThreadDisposable
import app.threading.MainThreadChecks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/** Create an observable of layout change events on `view`. */
internal class ViewLayoutChangeObservable(private val view: View) :
    Observable<ViewLayoutChangeEvent>() {
    override fun subscribeActual(observer: Observer<in ViewLayoutChangeEvent>) {
        // When the main-thread check fails, subscription stops here and no listener is attached.
        if (!MainThreadChecks.checkMainThread(observer)) return
        val listener = ViewLayoutChangeListener(view, observer)
        observer.onSubscribe(listener)
        view.addOnLayoutChangeListener(listener)
    }

    internal class ViewLayoutChangeListener(private val view: View,
                                           private val observer: Observer<in ViewLayoutChangeEvent>) :
        MainThreadDisposable(), View.OnLayoutChangeListener {
        // Called on dispose: detaches the listener from the view.
        override fun onDispose() {
            view.removeOnLayoutChangeListener(this)
        }

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Skips callbacks that arrive after the subscription is disposed.
            if (!isDisposed) {
                observer.onNext(ViewLayoutChangeEvent(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom))
            }
        }
    }
}
