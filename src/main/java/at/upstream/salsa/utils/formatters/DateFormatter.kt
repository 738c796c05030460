/*
 * Formats a LocalDate in the default locale's medium localized date style.
 */
package at.upstream.salsa.utils.formatters

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

object DateFormatter {
    fun formatMedium(date: LocalDate): String = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date)
}
