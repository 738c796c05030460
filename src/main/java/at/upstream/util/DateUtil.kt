/*
 * Formats dates as text in the device's default locale, using pattern text from Android string
 * resources chosen by a DatePattern entry. formatLocalDate converts a LocalDate to a Date through
 * Calendar, then passes it to formatDate.
 */
package at.upstream.util

import android.content.Context
import at.upstream.util.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDate

class DateUtil {
    companion object {
        fun formatDate(context: Context, date: Date, format: DatePattern): String {
            // The pattern text is read through the context on every call, and a new formatter is
            // built each time.
            val sdf = SimpleDateFormat(context.getString(format.patternResId), Locale.getDefault())
            return sdf.format(date)
        }

        fun formatLocalDate(context: Context, date: LocalDate, format: DatePattern = DatePattern.LONG): String {
            // The calendar starts at the current instant in the default time zone. Only the date
            // fields are replaced below, so the time of day stays that of the call.
            val calendar = Calendar.getInstance()
            // Calendar months count from zero, so a LocalDate month of 3 (March) is passed as 2.
            calendar.set(date.year, date.monthValue - 1, date.dayOfMonth)
            val dateUtilDate = calendar.time
            return formatDate(context, dateUtilDate, format)
        }
    }

    /**
     * Date/time patterns, each backed by a string resource holding the pattern.
     */
    enum class DatePattern(val patternResId: Int) {
        HOURS(R.string.date_pattern_hours),
        MINUTES(R.string.date_pattern_minutes),

        TIME(R.string.date_pattern_time),

        FULL(R.string.date_pattern_full),
        FULL_TIME(R.string.date_pattern_full_time),

        LONG(R.string.date_pattern_long),
        LONG_TIME(R.string.date_pattern_long_time),

        MEDIUM(R.string.date_pattern_medium),
        MEDIUM_TIME(R.string.date_pattern_medium_time),

        SHORT(R.string.date_pattern_short),
        SHORT_TIME(R.string.date_pattern_short_time),

        FULL_MONTH_YEAR(R.string.date_pattern_full_month_year),
        FULL_MONTH(R.string.date_pattern_full_month),
        FULL_MONTH_TIME(R.string.date_pattern_full_month_time),
    }
}
