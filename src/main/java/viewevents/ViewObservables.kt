package viewevents

import android.view.View
import androidx.annotation.CheckResult
import observable.a_2
import gf.q_2

/**
 * Thin alias of focusChanges; CheckResult warns when the returned stream is ignored.
 */
@CheckResult
fun View.nativeFocusChanges(): a_2<Boolean> = focusChanges()

@CheckResult
fun View.nativeLayoutChangeEvents(): q_2<ViewLayoutChangeEvent> = layoutChangeEvents()
