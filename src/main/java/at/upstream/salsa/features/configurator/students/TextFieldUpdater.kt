package at.upstream.salsa.features.configurator.students

import android.widget.EditText

import io.reactivex.rxjava3.functions.Consumer

internal class TextFieldUpdater(private val editText: EditText) : Consumer<String> {
  override fun accept(it: String) {
    // setText would notify the field's text watchers again and move the cursor, so equal text is
    // left alone.
    if (it != editText.text.toString()) {
      editText.setText(it)
    }
  }
}
