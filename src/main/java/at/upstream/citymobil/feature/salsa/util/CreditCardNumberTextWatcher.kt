/*
 * Reformats a card number field while the user types. Every edit is rewritten as digits only, then
 * regrouped by the first digit. A leading 3 gives a 4-6-5 layout with a 17-character cap and a
 * 4-digit CVV; any other digit gives groups of four with a 19-character cap and a 3-digit CVV.
 * beforeTextChanged notes whether the edit removed exactly one separator, so afterTextChanged can
 * delete the digit before it and make backspace over a space take effect.
 */
package at.upstream.citymobil.feature.salsa.util

import android.text.Editable
import android.text.InputFilter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.base.core.feature.salsa.util.SimpleTextWatcher

open class CreditCardNumberTextWatcher(
        private val editText: TextInputEditText,
        private val layout: TextInputLayout,
        private val cvvEditText: TextInputEditText
) : SimpleTextWatcher() {
    private val separator = " "
    private var wasSeparator = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val subSequence = s?.subSequence(start, start + count)
        // This is true only when the replaced range is exactly one space, such as a backspace on a
        // separator. With count 0 the range is empty, so the flag is false.
        wasSeparator = separator == subSequence.toString()

        if (count > 0) {
            layout.error = null
        }
    }

    @SuppressWarnings("WeakerAccess")
    fun formatGroupedByFour(str: CharSequence): String {
        val sb = StringBuilder()
        var digitCount = 0
        str.indices.forEach { i ->
            if (Character.isDigit(str[i])) {
                // For example, digits 12345 give "1234 5".
                if (digitCount % 4 == 0 && digitCount > 0) {
                    sb.append(separator)
                }
                sb.append(str[i])
                digitCount++
            }
        }

        return sb.toString()
    }

    @SuppressWarnings("WeakerAccess")
    fun formatAmex(str: CharSequence): String {
        val sb = StringBuilder()
        var digitCount = 0
        str.indices.forEach { i ->
            if (Character.isDigit(str[i])) {
                // For example, 15 digits 123456789012345 give "1234 567890 12345", which is 17
                // characters and fits the cap.
                if (digitCount > 0 && (digitCount == 4 || digitCount == 10)) {
                    sb.append(separator)
                }
                sb.append(str[i])
                digitCount++
            }
        }

        return sb.toString()
    }

    override fun afterTextChanged(editable: Editable?) {
        val cardNumber = editText.editableText
        // The watcher detaches itself so that its own setText calls below do not re-enter this
        // method.
        editText.removeTextChangedListener(this)

        val firstDigit = if (cardNumber.isNotEmpty()) {
            cardNumber.subSequence(0, 1).toString()
        } else ""

        val formatted =
                if (firstDigit == "3") {
                    editText.filters = arrayOf(InputFilter.LengthFilter(17))
                    cvvEditText.filters = arrayOf(InputFilter.LengthFilter(4))
                    formatAmex(editable ?: cardNumber)
                } else {
                    editText.filters = arrayOf(InputFilter.LengthFilter(19))
                    cvvEditText.filters = arrayOf(InputFilter.LengthFilter(3))
                    formatGroupedByFour(editable ?: cardNumber)
                }

        val curPos = editText.selectionStart
        editText.setText(formatted)
        // The cursor shifts by the length change. For example, typing a fifth digit turns "12345"
        // into "1234 5", so diff is 1 and a cursor at 5 moves to 6.
        val diff = formatted.length - (editable?.length ?: 0)
        val newPos = Math.max(curPos + diff, 0)
        editText.setSelection(Math.min(newPos, editText.text?.length ?: 0))

        if (wasSeparator) {
            val pos = editText.selectionStart
            // Backspace on the space in "1234 5" leaves "12345", which is formatted back to "1234
            // 5" with pos 5. Deleting index 3 gives "1235" with the cursor at 3.
            if (pos >= 2 && formatted[pos - 1].toString() == separator) {
                val source = StringBuilder(formatted).deleteCharAt(pos - 2)
                editText.setText(if (firstDigit == "3") formatAmex(source) else formatGroupedByFour(source))
                editText.setSelection(Math.min(pos - 2, editText.text?.length ?: 0))
            }
            wasSeparator = false
        }

        // The watcher reattaches only after every programmatic change is done.
        editText.addTextChangedListener(this)
    }
}
