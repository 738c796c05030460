/*
 * Dialog fragment base holding three CompositeDisposables that are cleared after super in onPause,
 * onStop and onDestroyView. Subscriptions added to each end at that step. @CallSuper requires
 * overriding subclasses to keep this clearing.
 */
package at.upstream.citymobil.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import app.core.common.viewmodel.ViewModelFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
abstract class BaseDialogFragment : DialogFragment() {

    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    /**
     * Cleared, not disposed, so it can be reused when the view is recreated.
     */
    val destroyViewDisposables = CompositeDisposable()

    lateinit var viewModelFactory: ViewModelFactory

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()

        destroyViewDisposables.clear()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()

        pauseDisposables.clear()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()

        stopDisposables.clear()
    }
}
