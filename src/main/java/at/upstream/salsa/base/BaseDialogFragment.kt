/*
 * Base dialog that applies DialogTheme in onCreate and clears three CompositeDisposables on pause,
 * view destruction and stop. Subclasses add each subscription to the set matching the moment it
 * should end.
 */
package at.upstream.salsa.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import at.upstream.salsa.R
import at.upstream.salsa.util.hideKeyboard
import io.reactivex.rxjava3.disposables.CompositeDisposable
open class BaseDialogFragment : DialogFragment() {

    val pauseDisposables: CompositeDisposable = CompositeDisposable()
    val stopDisposables: CompositeDisposable = CompositeDisposable()
    val destroyViewDisposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme)
    }

    override fun onPause() {
        pauseDisposables.clear()
        super.onPause()
    }

    override fun onDestroyView() {
        destroyViewDisposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        // The keyboard is hidden through the dialog's view; nothing happens when the fragment has
        // no view.
        view?.hideKeyboard()
        stopDisposables.clear()
        super.onStop()
    }
}
