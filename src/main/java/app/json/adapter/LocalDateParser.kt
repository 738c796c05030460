/*
 * Exposes LocalDate.parse as a function value for ThreeTenAdapterFactory's adapter.
 */
package app.json.adapter

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

internal val LocalDateParser: (CharSequence, DateTimeFormatter) -> LocalDate = LocalDate::parse
