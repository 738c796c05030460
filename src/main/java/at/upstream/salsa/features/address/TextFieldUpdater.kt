/*
 * Writes text into the field only when it differs from what is shown.
 */
package at.upstream.salsa.features.address

import android.widget.EditText
import io.reactivex.rxjava3.functions.Consumer

class TextFieldUpdater(
    private val editText: EditText,
) : Consumer<String> {
    override fun accept(text: String) {
        // setText would fire attached TextWatchers and move the cursor even for identical text.
        if (text != editText.text.toString()) {
            editText.setText(text)
        }
    }
}
