/*
 * Writes each received LocalDate into the text input's edit field, formatted with the medium
 * localized date style.
 */
package at.upstream.salsa.features.configurator.students

import app.ui.binding.TextInputBinding

import io.reactivex.rxjava3.functions.Consumer

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

internal class DateTextBinder(private val binding: TextInputBinding) : Consumer<LocalDate> {
  override fun accept(date: LocalDate) {
    // setText replaces the whole field content and notifies any text watchers attached to the
    // field.
    binding.inputEditText.setText(date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
  }
}
