/*
 * Gives fragments three disposable containers, cleared in onPause, onStop and onDestroyView, each
 * after the superclass call. It also offers trackScreen, which reports a screen name together with
 * the runtime class's simple name. @CallSuper makes overrides call super so the clearing still
 * happens.
 */
package at.upstream.core.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import at.upstream.core.common.Analytics
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {
    @javax.inject.Inject lateinit var analytics: Analytics

    val pauseTasks = CompositeDisposable()
    val stopTasks = CompositeDisposable()
    val destroyViewTasks = CompositeDisposable()

    fun trackScreen(name: String) {
        analytics.trackScreen(name, this.javaClass.simpleName)
    }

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
