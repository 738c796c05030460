package viewevents

import android.view.View
import androidx.annotation.CheckResult
import gf.q_2

/**
 * Each call builds a new observable bound to this view.
 */
@CheckResult
fun View.layoutChangeEvents(): q_2<ViewLayoutChangeEvent> = ViewLayoutChangeObservable(this)
