package viewevents

import android.view.View
import app.rx.b_2
import gf.q_2
import gf.v_2

/** Create an observable of layout change events on `view`. */
internal class ViewLayoutChangeObservable(private val view: View) :
    q_2<ViewLayoutChangeEvent>() {
    override fun M0(observer: v_2<in ViewLayoutChangeEvent>) {
        // Returns before any listener is created or attached when this check on the observer
        // fails.
        if (!ec.a_2.a(observer)) return
        val listener = ViewLayoutChangeListener(view, observer)
        observer.a(listener)
        // Added rather than assigned, so several subscribers each keep their own listener on the
        // same view.
        view.addOnLayoutChangeListener(listener)
    }

    internal class ViewLayoutChangeListener(private val view: View,
                                           private val observer: v_2<in ViewLayoutChangeEvent>) :
        b_2(), View.OnLayoutChangeListener {
        // Called on dispose: detaches the listener from the view.
        override fun a() {
            view.removeOnLayoutChangeListener(this)
        }

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Layout changes arriving after dispose are dropped.
            if (!isDisposed) {
                observer.onNext(ViewLayoutChangeEvent(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom))
            }
        }
    }
}
