/*
 * Holds two shared localized formatters, a medium date and a medium date with a short time. Each
 * is created once and handed out both through getter methods and through properties.
 */
package at.upstream.salsa.util

import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

object TemporalFormat {

    /**
     * DateTimeFormatter is immutable, so one instance can serve every caller.
     */
    private val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    private val DATE_TIME_FORMATTER: DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)

    fun getDateFormatter(): DateTimeFormatter {
        return DATE_FORMATTER
    }

    fun getDateTimeFormatter(): DateTimeFormatter {
        return DATE_TIME_FORMATTER
    }

    /** The same two formatters as properties (most callers read `TemporalFormat.dateFormatter`). */
    @get:JvmName("dateFormatter") val dateFormatter: DateTimeFormatter get() = DATE_FORMATTER
    /**
     * Each property's JVM getter is renamed, because the default
     * getDateTimeFormatter/getDateFormatter name would clash with the methods above on the JVM.
     */
    @get:JvmName("dateTimeFormatter") val dateTimeFormatter: DateTimeFormatter get() = DATE_TIME_FORMATTER

}
