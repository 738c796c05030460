package at.upstream.citymobil.common.base

import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import app.core.common.viewmodel.ViewModelFactory
import h.a.a.c.b_2

/**
 * Subclasses must call super in these overrides, or the holders are never acted on. Here super
 * runs before e(), unlike in BaseActivity.
 */
abstract class BaseDialogFragment : DialogFragment() {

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
