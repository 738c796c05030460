package at.upstream.salsa.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import at.upstream.salsa.R
import at.upstream.salsa.util.hideKeyboard
import hf.b_2

open class BaseDialogFragment : DialogFragment() {

    val pauseDisposables: b_2 = b_2()
    val stopDisposables: b_2 = b_2()
    val destroyViewDisposables: b_2 = b_2()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onPause() {
        pauseDisposables.e()
        super.onPause()
    }

    override fun onDestroyView() {
        destroyViewDisposables.e()
        super.onDestroyView()
    }

    override fun onStop() {
        // This runs while the view may still exist. After onDestroyView the view is null, so the
        // call is skipped.
        view?.hideKeyboard()
        stopDisposables.e()
        super.onStop()
    }
}
