/*
 * Hides the soft keyboard using the focused view's window token, or a fresh View's token when
 * nothing has focus.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
  (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
    it.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
  }
}
