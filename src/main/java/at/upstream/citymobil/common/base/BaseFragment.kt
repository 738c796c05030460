package at.upstream.citymobil.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import app.core.common.viewmodel.ViewModelFactory
import h.a.a.c.b_2

/**
 * Overrides must call super. destroyViewDisposables is tied to the view, so it can run again
 * whenever the view is recreated.
 */
abstract class BaseFragment : Fragment() {

    val pauseDisposables = b_2()
    val stopDisposables = b_2()
    val destroyViewDisposables = b_2()

    lateinit var viewModelFactory: ViewModelFactory

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()

        destroyViewDisposables.e()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        pauseDisposables.e()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        stopDisposables.e()
    }
}
