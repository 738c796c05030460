/*
 * Clears the input layout's error once the text is non-empty; empty text leaves any error that is
 * shown unchanged.
 */
package at.upstream.salsa.features.configurator.students

import app.ui.binding.TextInputBinding

import io.reactivex.rxjava3.functions.Consumer

internal class ErrorClearer(private val binding: TextInputBinding) : Consumer<CharSequence> {
  override fun accept(text: CharSequence) {
    if (text.isNotEmpty()) {
      binding.inputLayout.error = null
    }
  }
}
