/*
 * Extension helpers format threeten dates with patterns read from Android string resources and
 * convert between date types and epoch milliseconds. Every conversion that needs an offset uses
 * the system default time zone, so results depend on the device setting.
 */
package at.upstream.core.common

import android.content.Context
import at.upstream.util.DateUtil
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

fun LocalDate.formatDate(context: Context, format: DateUtil.DatePattern): String {
    // The pattern is read from resources and a new formatter is built on every call.
    val formatter = DateTimeFormatter.ofPattern(context.getString(format.patternResId))
    return this.format(formatter)
}

fun OffsetDateTime.formatDateTime(context: Context, format: DateUtil.DatePattern): String {
    val formatter = DateTimeFormatter.ofPattern(context.getString(format.patternResId))
    return this.format(formatter)
}

fun LocalDateTime.localDateTimeToEpochMillis(): Long {
    // For a local time inside a daylight-saving gap or overlap, getOffset picks one of the
    // possible offsets, so such times map to a single instant.
    val offset: ZoneOffset = ZoneId.systemDefault().rules.getOffset(this)
    return toInstant(offset)
        .toEpochMilli()
}

fun OffsetDateTime.offsetDateTimeToEpochMillis(): Long = toInstant().toEpochMilli()

fun Long.epochMillisToOffsetDateTime(): OffsetDateTime {
    // The offset in effect at the input instant is applied, so daylight-saving changes are
    // respected.
    val offset: ZoneOffset = ZoneId.systemDefault().rules.getOffset(Instant.ofEpochMilli(this))
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), offset)
}

/** The instant in epoch milliseconds, like java.util.Date.time. */
val OffsetDateTime.time: Long
    get() = offsetDateTimeToEpochMillis()

