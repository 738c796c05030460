/*
 * Wraps a view's focus state as an observable value: the current value reads hasFocus, and each
 * subscription sets a listener that forwards focus changes to the observer until disposed, when
 * the view's listener is cleared.
 */
package viewevents

import android.view.View
import observable.ObservableValue
import app.rx.MainThreadDisposable
import io.reactivex.rxjava3.core.Observer

internal class ViewFocusObservable(private val view: View) : ObservableValue<Boolean>() {

    // Initial value: whether the view currently has focus.
    override val value: Boolean get() = view.hasFocus()

    override fun onSubscribe(observer: Observer<in Boolean>) {
        val listener = ViewFocusListener(view, observer)
        observer.onSubscribe(listener)
        // A view keeps one focus listener, so this replaces any earlier one, including another
        // subscription's.
        view.onFocusChangeListener = listener
    }

    internal class ViewFocusListener(
        private val view: View,
        private val observer: Observer<in Boolean>
    ) : MainThreadDisposable(), View.OnFocusChangeListener {
        // Called on dispose: detaches the listener from the view.
        override fun onDispose() {
            view.onFocusChangeListener = null
        }

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!isDisposed) {
                observer.onNext(hasFocus)
            }
        }
    }
}
