/*
 * Gives dialog fragments three disposable containers, cleared in onPause, onStop and
 * onDestroyView, each after the superclass call. @CallSuper makes subclasses that override these
 * methods call super, so the clearing still happens.
 */
package at.upstream.core.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import at.upstream.core.common.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseDialogFragment : DialogFragment() {
    @javax.inject.Inject lateinit var analytics: Analytics

    protected val pauseTasks = CompositeDisposable()
    protected val stopTasks = CompositeDisposable()
    protected val destroyViewTasks = CompositeDisposable()

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        destroyViewTasks.clear()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        pauseTasks.clear()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        stopTasks.clear()
    }

}
