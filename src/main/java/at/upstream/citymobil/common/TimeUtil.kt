package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.common.OpeningTime
import at.wienerlinien.wienmobillab.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.temporal.ChronoField

object TimeUtil {

    /**
     * Format a duration (in milliseconds) to a pair of localizable strings.
     * @param context The Android activity context.
     * @param ms The duration in milliseconds for which the returned strings are formatted.
     * @return A Pair of localizable strings representing the duration.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatMillisFromNow(context: Context, ms: Long): Pair<String, String> {
        // The result depends on the current local date, because years and months are counted on
        // calendar dates from now.
        val now = LocalDateTime.now()
        // The base unit of MILLI_OF_DAY is milliseconds, so end lies exactly ms after now; e.g.
        // 5_400_000 gives 1 hour 30 minutes later.
        val end = now.plus(ms, ChronoField.MILLI_OF_DAY.baseUnit)

        return formatDateTimeRange(context, now, end)
    }

    /**
     * Format a duration for a given [timeUnit] to a pair of localizable strings.
     * @param context The Android activity context.
     * @param duration The duration of the [timeUnit] for which the returned strings are formatted.
     * @param timeUnit The time-unit of the duration.
     * @return A Pair of localizable strings representing the duration.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatTimeUnitDuration(context: Context,
                               duration: Long,
                               timeUnit: TimeUnit
    ): Pair<String, String> {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing; e.g. 2 HOURS
        // becomes 7_200_000.
        return formatMillisFromNow(context, timeUnit.toMillis(duration))
    }

    /**
     * Format duration between two points in time to a pair of localizable strings.
     * @param context The Android activity context.
     * @param start The starting point in time.
     * @param end The endpoint in time.
     * @return A Pair of localizable strings representing the duration.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatDateTimeRange(context: Context,
                            start: LocalDateTime,
                            end: LocalDateTime
    ): Pair<String, String> {
        // Years and months come from calendar dates only, so 23:30 to 00:10 the next day counts as
        // one date step here, while the Duration below is only 40 minutes.
        val period = Period.between(start.toLocalDate(), end.toLocalDate())
        val years = period.years
        // minusYears changes only the years field, so this equals period.months.
        val months = period
            .minusYears(years.toLong())
            .months
        val days = period
            .minusYears(years.toLong())
            .minusMonths(months.toLong())
            .minusMonths(months.toLong())
            .days

        // Days, hours and minutes come from this exact elapsed time rather than from the calendar
        // Period.
        val totalDuration = Duration.between(start, end)

        // toDays truncates, e.g. 47 h 59 min gives 1.
        val totalDays = totalDuration.toDays().toInt()
        // Remainder after whole days, 0 to 23 for a non-negative range; e.g. 1 day 5 h 30 min
        // gives totalHours 5 and totalMinutes 30.
        val totalHours = totalDuration
            .minusDays(totalDays.toLong())
            .toHours().toInt()
        val totalMinutes = totalDuration
            .minusDays(totalDays.toLong())
            .minusHours(totalHours.toLong())
            .toMinutes().toInt()

        val visualRemainingTimeSecond: String
        val visualRemainingTimeFirst: String
        val accessibilityRemainingTimeFirst: String
        val accessibilityRemainingTimeSecond: String

        // Biggest period is years.
        if (years >= 1) {
            visualRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.number_years_plural, years), years)
            accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_years_plural, years), years)

            if (months > 0) {
                visualRemainingTimeSecond = String.format(context.getString(R.string.number_months), months)
                accessibilityRemainingTimeSecond = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_months_plural, months), months)
            } else {
                visualRemainingTimeSecond = ""
                accessibilityRemainingTimeSecond = ""
            }
        } else if (months >= 1) {    // Biggest period is months.
            visualRemainingTimeFirst = String.format(context.getString(R.string.number_months), months)
            accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_months_plural, months), months)

            if (days > 0) {
                visualRemainingTimeSecond = String.format(context.getString(R.string.number_days), days)
                accessibilityRemainingTimeSecond = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_days_plural, days), days)
            } else {
                visualRemainingTimeSecond = ""
                accessibilityRemainingTimeSecond = ""
            }
        } else if (totalDays >= 1) { // Biggest period is days.
            visualRemainingTimeFirst = String.format(context.getString(R.string.number_days), totalDays)
            accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_days_plural, totalDays), totalDays)

            if (totalHours > 0) {
                visualRemainingTimeSecond = String.format(context.getString(R.string.number_hour), totalHours)
                accessibilityRemainingTimeSecond = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_hours_plural, totalHours), totalHours)
            } else {
                visualRemainingTimeSecond = ""
                accessibilityRemainingTimeSecond = ""
            }
        } else if (totalHours >= 1) {
            visualRemainingTimeFirst = String.format(context.getString(R.string.number_hour), totalHours)
            accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_hours_plural, totalHours), totalHours)

            if (totalMinutes > 0) {
                visualRemainingTimeSecond = String.format(context.getString(R.string.number_minutes), totalMinutes)
                accessibilityRemainingTimeSecond = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural, totalMinutes), totalMinutes)
            } else {
                visualRemainingTimeSecond = ""
                accessibilityRemainingTimeSecond = ""
            }
        } else {
            if (totalMinutes >= 1) {
                visualRemainingTimeFirst = String.format(context.getString(R.string.number_minutes), totalMinutes)
                accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural, totalMinutes), totalMinutes)
            } else {
                // Falls back to an explicit 0 so the first part is never empty.
                visualRemainingTimeFirst = String.format(context.getString(R.string.number_minutes), 0) // 0 minutes
                accessibilityRemainingTimeFirst = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural, 0), 0)
            }
            visualRemainingTimeSecond = ""
            accessibilityRemainingTimeSecond = ""
        }

        var strDurationFirstPart = StringBuilder()
        var accessibilityDurationFirstPart = StringBuilder()
        strDurationFirstPart.append(visualRemainingTimeFirst)
        accessibilityDurationFirstPart.append(accessibilityRemainingTimeFirst)

        // Visible and accessibility parts are always set together, so testing one covers both;
        // visible parts are joined by a space, accessibility parts by a comma.
        if (visualRemainingTimeSecond.isNotEmpty()) {
            strDurationFirstPart.append(" $visualRemainingTimeSecond")
            accessibilityDurationFirstPart.append(", $accessibilityRemainingTimeSecond")
        }

        return Pair(strDurationFirstPart.toString(), accessibilityDurationFirstPart.toString())
    }

    /**
     * Format a time period to a pair of localizable strings.
     * @param context The Android activity context.
     * @param period The time period for which the returned strings are formatted.
     * @return A Pair of localizable strings representing the time period.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatPeriod(context: Context, period: Period): Pair<String, String> {
        // With at least one year, days are dropped; otherwise years are zero or negative and only
        // months and days are shown.
        return if (period.years > 0) {
            formatYearsAndMonths(context, period)
        } else {
            formatMonthsAndDays(context, period)
        }
    }

    /**
     * Format a time period containing months and days to a pair of localizable strings.
     * @param context The Android activity context.
     * @param period The time period for which the returned strings are formatted.
     * @return A Pair of localizable strings representing the time period.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatMonthsAndDays(context: Context, period: Period): Pair<String, String> {
        val strPeriod = StringBuilder()
        val strAccessibilityPeriod = StringBuilder()

        // Only positive fields are written, so a zero or negative period yields a pair of empty
        // strings.
        if (period.months > 0) {
            strPeriod.append(String.format(context.getString(R.string.number_months), period.months))
            // The accessibility text pairs the number with one fixed unit label, not a plural
            // form.
            strAccessibilityPeriod.append("${period.months} ${context.getString(R.string.accessibility_label_unit_months)}")
        }

        if (period.days > 0) {
            // Separators go in only when a preceding part exists, so there is no leading space or
            // comma.
            if (strPeriod.isNotEmpty()) {
                strPeriod.append(" ")
                strAccessibilityPeriod.append(", ")
            }
            strPeriod.append(String.format(context.getString(R.string.number_days), period.days))
            strAccessibilityPeriod.append("${period.days} ${context.getString(R.string.accessibility_label_unit_days)}")
        }

        val strResult = strPeriod.toString()
        val strAccessibilityResult = strAccessibilityPeriod.toString()

        return Pair(strResult, strAccessibilityResult)
    }

    /**
     * Format a time period containing years and months to a pair of localizable strings.
     * @param context The Android activity context.
     * @param period The time period for which the returned strings are formatted.
     * @return A Pair of localizable strings representing the time period.
     *         The first value is the full string representation and
     *         the second value is the accessibility-compatible string.
     */
    fun formatYearsAndMonths(context: Context, period: Period): Pair<String, String> {
        val strPeriod = StringBuilder()
        val strAccessibilityPeriod = StringBuilder()

        // Days in the period are ignored here.
        if (period.years > 0) {
            strPeriod.append(String.format(context.resources.getQuantityString(R.plurals.number_years_plural, period.years), period.years))
            strAccessibilityPeriod.append("${period.years} ${context.getString(R.string.accessibility_label_unit_years)}")
        }

        if (period.months > 0) {
            if (strPeriod.isNotEmpty()) {
                strPeriod.append(" ")
                strAccessibilityPeriod.append(", ")
            }
            strPeriod.append(String.format(context.getString(R.string.number_months), period.months))
            strAccessibilityPeriod.append("${period.months} ${context.getString(R.string.accessibility_label_unit_months)}")
        }

        val strResult = strPeriod.toString()
        val strAccessibilityResult = strAccessibilityPeriod.toString()

        return Pair(strResult, strAccessibilityResult)
    }

    /**
     * Formats a local time to the locale-specific short style.
     * @param time A representation of a time without a time-zone.
     * @return A formatted string of the time with locale-specific styling.
     */
    fun formatLocalTime(time: String): String {
        // ISO_TIME accepts e.g. "14:05" or "14:05:30"; invalid input throws
        // DateTimeParseException.
        val parsed = LocalTime.parse(time, DateTimeFormatter.ISO_TIME)
        val formatter = DateTimeFormatter
            .ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(Locale.getDefault())

        // E.g. "14:05" shows as "2:05 PM" in a US English locale.
        return parsed.format(formatter)
    }

    fun getWeekdayFlags(value: Int): ArrayList<Pair<WeekDay, Boolean>> {
        // A day is enabled when every bit of its mask is set in value; the list keeps WeekDay
        // declaration order, which the run grouping below relies on.
        return WeekDay.values().map { Pair(it, (it.bit() and value) == it.bit()) }.toCollection(ArrayList())
    }

    fun formatActiveDays(context: Context, activeDays: Int, sundayIsPublicHoliday: Boolean = false): Pair<String, String> {
        // Uses the default locale and is shared by every name lookup below.
        val dfs = DateFormatSymbols()

        val shortDays = ArrayList<String>()
        val longDays = ArrayList<String>()

        val timeTo = context.getString(R.string.ticket_time_to_label)
        var first: WeekDay? = null
        var last: WeekDay? = null

        for ((weekday, isEnabled) in getWeekdayFlags(activeDays)) {
            if (isEnabled) {
                if (first == null) {
                    first = weekday
                }
                last = weekday
            }

            // A run of enabled days is closed by the first disabled day or by Sunday; e.g. Mon to
            // Fri and Sun enabled yields "Mon–Fri, Sun" in English.
            if (!isEnabled || weekday == WeekDay.Sunday) {
                if (first != null && last != null) {
                    if (first != last) {
                        val shortFirst = getWeekdayName(first.index(), true, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)
                        val longFirst = getWeekdayName(first.index(), false, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)
                        val shortLast = getWeekdayName(last.index(), true, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)
                        val longLast = getWeekdayName(last.index(), false, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)

                        // Short form joins with an en dash, long form with the localized "to"
                        // label.
                        shortDays += "$shortFirst${"\u2013"}$shortLast"
                        longDays += "$longFirst $timeTo $longLast"
                    } else {
                        val single = getWeekdayName(first.index(), true, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)

                        shortDays += single
                        longDays += getWeekdayName(first.index(), false, dfs,
                            sundayIsPublicHoliday = sundayIsPublicHoliday, context = context)
                    }

                    // Reset so the next enabled day starts a new run.
                    first = null
                    last = null
                }
            }
        }

        return Pair(shortDays.joinToString(", "), longDays.joinToString(", "))
    }

    fun formatTimeRange(startTime: String, endTime: String) =
        "${formatLocalTime(startTime)}\u2013${formatLocalTime(endTime)}"

    /**
     * Each entry becomes days, a space, the time range and an optional info line; entries are
     * separated by newlines, and both strings differ only in the day names.
     */
    fun formatOpeningTimes(openingTimes: List<OpeningTime>, context: Context): Pair<String, String> {
        val texts = openingTimes.map {
            // Sunday is suffixed with the holiday label for opening times.
            val timeRange = formatActiveDays(context, it.activeDays, sundayIsPublicHoliday = true)
            val timeText = " ${formatTimeRange(it.startTime, it.endTime)}"

            var details = ""
            if (it.infoText.isNotBlank()) {
                details = "\n${it.infoText}"
            }

            Pair("${timeRange.first}$timeText$details",
                "${timeRange.second}$timeText$details")
        }

        return Pair(
            texts.joinToString("\n", transform = { it.first }),
            texts.joinToString("\n", transform = { it.second })
        )
    }

    /**
     * day is a Calendar day constant (SUNDAY = 1 to SATURDAY = 7), matching the DateFormatSymbols
     * arrays; other values throw ArrayIndexOutOfBoundsException.
     */
    fun getWeekdayName(day: Int,
                       shortWeekdays: Boolean,
                       dfs: DateFormatSymbols = DateFormatSymbols(),
                       allCaps: Boolean = false,
                       sundayIsPublicHoliday: Boolean = false,
                       context: Context? = null): String {
        var weekdayName = if (shortWeekdays) {
            dfs.shortWeekdays[day]
        } else {
            dfs.weekdays[day]
        }

        if (allCaps) {
            weekdayName = weekdayName.uppercase(Locale.getDefault())
        }

        // German short names carry a trailing period, e.g. "Mo.", which is removed. Only an exact
        // match with "de" or "de_DE" applies, so e.g. "de_AT" keeps the period.
        if (listOf(Locale.GERMAN, Locale.GERMANY).contains(Locale.getDefault())) {
            weekdayName = weekdayName.replace(".", "")
        }

        // Without a context no holiday suffix is added.
        if (sundayIsPublicHoliday && day == Calendar.SUNDAY && context != null) {
            val holidayName = context.getString(R.string.global_day_holiday)
            if (holidayName != null) {
                weekdayName = "$weekdayName, $holidayName"
            }
        }

        return weekdayName
    }
}
