package watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows the IBAN typed into [editText] in capitals, in groups of four characters separated by a
 * space; the cursor is put at the end after each change.
 */
class IbanTextWatcher(private val editText: EditText) : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) {
        if (formatting || text == null) return
        val formatted = text.filterNot { it.isWhitespace() }.toString().uppercase().chunked(4).joinToString(" ")
        if (formatted == text.toString()) return
        formatting = true
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        formatting = false
    }
}
