package viewevents

import android.view.View
import androidx.annotation.CheckResult
import observable.ObservableValue

/** Create an observable of focus events on `view`. */
@CheckResult
fun View.focusChanges(): ObservableValue<Boolean> = ViewFocusObservable(this)
