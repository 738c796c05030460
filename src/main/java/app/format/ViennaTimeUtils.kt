/*
 * Reads a LocalDateTime as Vienna wall-clock time and attaches the offset in force there at that
 * moment.
 */
package app.format

import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

fun LocalDateTime.toViennaOffsetDateTime(): OffsetDateTime {
    return ZonedDateTime.of(this, ZoneId.of("Europe/Vienna"))
        .toOffsetDateTime()
}
