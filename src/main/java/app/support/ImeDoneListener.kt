/*
 * Editor action listener that hides the keyboard on the search action and consumes only that
 * action.
 */
package app.support

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import at.upstream.core.common.hideKeyboard

class ImeDoneListener : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            v.hideKeyboard()
            true
        } else {
            // Returning false leaves every other action to its default handling.
            false
        }
    }
}
