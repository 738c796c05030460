/*
 * Adapts a TextWatcher to a callback that gets the whole text after each change.
 */
package at.upstream.salsa.features.address

import android.text.Editable
import android.text.TextWatcher

class TextChangeListener(
    private val onChange: (String) -> Unit
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable is reported as an empty string.
        onChange(s?.toString() ?: "")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
