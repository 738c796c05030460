/*
 * Turns the system touch-exploration setting into an RxJava stream. Each subscription emits the
 * current state first, then registers a listener that forwards every later change, and disposing
 * the subscription removes that listener.
 */
package at.upstream.salsa.util

import android.content.Context
import android.view.accessibility.AccessibilityManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
fun Context.observeTouchExplorationEnabled(): Observable<Boolean> = Observable.create { emitter ->
    subscribeToTouchExploration(this, emitter)
}

private fun subscribeToTouchExploration(context: Context, emitter: ObservableEmitter<Boolean>) {
    val accessibilityManager = context.getSystemService(AccessibilityManager::class.java)!!

    val listener = AccessibilityManager.TouchExplorationStateChangeListener { enabled ->
        emitTouchExplorationState(emitter, enabled)
    }

    // Emitted before the listener is added, so a subscriber gets a value even if the setting never
    // changes.
    emitter.onNext(accessibilityManager.isTouchExplorationEnabled)
    accessibilityManager.addTouchExplorationStateChangeListener(listener)

    val disposable = Disposable.fromAction {
        removeTouchExplorationListener(accessibilityManager, listener)
    }

    // Without this the listener stays registered with the manager after the subscriber disposes.
    emitter.setDisposable(disposable)
}

private fun emitTouchExplorationState(
    emitter: ObservableEmitter<Boolean>,
    enabled: Boolean
) {
    emitter.onNext(enabled)
}

private fun removeTouchExplorationListener(
    accessibilityManager: AccessibilityManager,
    listener: AccessibilityManager.TouchExplorationStateChangeListener
) {
    accessibilityManager.removeTouchExplorationStateChangeListener(listener)
}
