/*
 * Hides the soft keyboard when the keyboard's search action fires and reports that action as
 * handled.
 */
package at.upstream.salsa.features.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import at.upstream.salsa.util.hideKeyboard

class EditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                v.hideKeyboard()
                true
            }
            else -> false
        }
    }
}
