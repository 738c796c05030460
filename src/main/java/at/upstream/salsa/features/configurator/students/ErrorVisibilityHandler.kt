/*
 * Sets or clears the input layout's error from each Boolean, showing the input error text only
 * when the value is true and the fragment's birthdate is not empty.
 */
package at.upstream.salsa.features.configurator.students

import app.ui.binding.TextInputBinding

import at.upstream.salsa.resources.R

import io.reactivex.rxjava3.functions.Consumer

internal class ErrorVisibilityHandler(
  private val binding: TextInputBinding,
  private val fragment: StudentTicketConfiguratorFragment,
) : Consumer<Boolean> {
  override fun accept(it: Boolean) {
    // An empty birthdate always clears the error, whatever the value.
    binding.inputLayout.error = if (!fragment.birthdateEmpty && it) {
      fragment.getString(R.string.input_error)
    } else {
      null
    }
  }
}
