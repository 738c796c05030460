/*
 * Provides nativeFocusChanges and nativeLayoutChangeEvents, which return the same streams as
 * focusChanges and layoutChangeEvents.
 */
package viewevents

import android.view.View
import androidx.annotation.CheckResult
import observable.ObservableValue
import io.reactivex.rxjava3.core.Observable

@CheckResult
fun View.nativeFocusChanges(): ObservableValue<Boolean> = focusChanges()

@CheckResult
fun View.nativeLayoutChangeEvents(): Observable<ViewLayoutChangeEvent> = layoutChangeEvents()
