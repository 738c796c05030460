/*
 * Pushes a string into an EditText only when it differs from the current text.
 */
package at.upstream.salsa.features.configurator.students

import android.widget.EditText

import io.reactivex.rxjava3.functions.Consumer

internal class TextFieldUpdater(private val editText: EditText) : Consumer<String> {
  override fun accept(text: String) {
    // Skipping equal text avoids needless setText calls, which would move the cursor and notify
    // text watchers again.
    if (text != editText.text.toString()) {
      editText.setText(text)
    }
  }
}
