/*
 * Adapts a String callback to Android's TextWatcher. It passes the full text after every change
 * and ignores the before and during callbacks.
 */
package at.upstream.salsa.features.configurator.students

import android.text.Editable
import android.text.TextWatcher

internal class TextChangeListener(
  private val function: (String) -> Unit
) : TextWatcher {
  override fun afterTextChanged(s: Editable?) {
    // A null Editable is reported as an empty string, so the callback never receives null.
    val text = if (s != null) {
      s.toString()
    } else {
      ""
    }
    function(text)
  }

  override fun beforeTextChanged(
    s: CharSequence?,
    start: Int,
    count: Int,
    after: Int
  ) {
  }

  override fun onTextChanged(
    s: CharSequence?,
    start: Int,
    before: Int,
    count: Int
  ) {}
}
