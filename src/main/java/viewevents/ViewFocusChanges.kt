package viewevents

import android.view.View
import androidx.annotation.CheckResult
import observable.a_2

/** Create an observable of focus events on `view`. */
@CheckResult
fun View.focusChanges(): a_2<Boolean> = ViewFocusObservable(this)
