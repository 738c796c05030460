/*
 * Exposes LocalDateTime.parse as a function value for ThreeTenAdapterFactory's adapter.
 */
package app.json.adapter

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

internal val LocalDateTimeParser: (CharSequence, DateTimeFormatter) -> LocalDateTime = LocalDateTime::parse
