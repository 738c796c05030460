package at.upstream.citymobil.common

import org.threeten.bp.DayOfWeek
import java.util.Calendar

/**
 * The days of a week from Monday, each with its bit in an active-days mask (Monday 1, Tuesday 2,
 * ... Sunday 64; Monday to Friday is 31) and its Calendar day constant (SUNDAY = 1 ... SATURDAY = 7).
 */
enum class WeekDay(val mask: Int, private val calendarDay: Int, val dayOfWeek: DayOfWeek) {
    Monday(1, Calendar.MONDAY, DayOfWeek.MONDAY),
    Tuesday(2, Calendar.TUESDAY, DayOfWeek.TUESDAY),
    Wednesday(4, Calendar.WEDNESDAY, DayOfWeek.WEDNESDAY),
    Thursday(8, Calendar.THURSDAY, DayOfWeek.THURSDAY),
    Friday(16, Calendar.FRIDAY, DayOfWeek.FRIDAY),
    Saturday(32, Calendar.SATURDAY, DayOfWeek.SATURDAY),
    Sunday(64, Calendar.SUNDAY, DayOfWeek.SUNDAY);

    fun bit(): Int = mask

    fun index(): Int = calendarDay

    fun toDayOfWeek(): DayOfWeek = dayOfWeek
}
