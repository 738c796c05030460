/*
 * Fragment base holding three CompositeDisposables that are cleared after super in onPause, onStop
 * and onDestroyView. Subscriptions added to each end at that step. @CallSuper requires overriding
 * subclasses to keep this clearing.
 */
package at.upstream.citymobil.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.core.common.viewmodel.ViewModelFactory
import io.reactivex.rxjava3.disposables.CompositeDisposable
abstract class BaseFragment : Fragment() {

    val pauseDisposables = CompositeDisposable()
    val stopDisposables = CompositeDisposable()
    /**
     * Clearing keeps the container usable for the next view the fragment creates.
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
