/*
 * Exposes a view's layout change events as an RxJava observable.
 */
package viewevents

import android.view.View
import androidx.annotation.CheckResult
import io.reactivex.rxjava3.core.Observable

@CheckResult
fun View.layoutChangeEvents(): Observable<ViewLayoutChangeEvent> = ViewLayoutChangeObservable(this)
