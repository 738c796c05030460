package viewevents

import android.view.View
import observable.a_2
import app.rx.b_2
import gf.v_2

internal class ViewFocusObservable(private val view: View) : a_2<Boolean>() {

    // Initial value: whether the view currently has focus.
    override fun e1(): Boolean = view.hasFocus()

    override fun g1(observer: v_2<in Boolean>) {
        val listener = ViewFocusListener(view, observer)
        observer.a(listener)
        // Assigning replaces any focus listener already set on the view, so only the latest
        // subscriber's listener receives focus events.
        view.onFocusChangeListener = listener
    }

    internal class ViewFocusListener(
        private val view: View,
        private val observer: v_2<in Boolean>
    ) : b_2(), View.OnFocusChangeListener {
        // Called on dispose: detaches the listener from the view.
        override fun a() {
            view.onFocusChangeListener = null
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Focus changes arriving after dispose are dropped.
            if (!isDisposed) {
                observer.onNext(hasFocus)
            }
        }
    }
}
