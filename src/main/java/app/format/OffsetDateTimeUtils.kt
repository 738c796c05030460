/*
 * Threeten helpers that compare OffsetDateTime values and move them between the UTC, Vienna and
 * device zones while keeping the same instant.
 */
package app.format

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

/**
 * Compares epoch seconds after dropping seconds, so the same instant under different offsets still
 * matches. Two nulls count as equal; a single null does not.
 */
fun OffsetDateTime?.isSameMinute(other: OffsetDateTime?): Boolean {
    return this?.truncatedTo(ChronoUnit.MINUTES)?.toEpochSecond() ==
            other?.truncatedTo(ChronoUnit.MINUTES)?.toEpochSecond()
}

fun OffsetDateTime.isWithinRange(
    start: OffsetDateTime?,
    end: OffsetDateTime?
): Boolean {
    // A null bound leaves that side open. Both bounds are inclusive, so a time equal to start or
    // end is in range.
    val afterStart = start?.let { !this.isBefore(it) } ?: true
    val beforeEnd  = end?.let   { !this.isAfter (it)  } ?: true
    return afterStart && beforeEnd
}

fun OffsetDateTime.toUtc(): OffsetDateTime =
    this.atZoneSameInstant(ZoneId.of("UTC")).toOffsetDateTime()

fun OffsetDateTime.toViennaZone(): OffsetDateTime =
    this.atZoneSameInstant(ZoneId.of("Europe/Vienna")).toOffsetDateTime()

fun OffsetDateTime.toSystemZone(): OffsetDateTime =
    this.atZoneSameInstant(ZoneId.systemDefault()).toOffsetDateTime()


/**
 * The departure offered when none is chosen yet: the start of the given day in Vienna.
 */
fun OffsetDateTime.toDefaultDeparture(): OffsetDateTime =
    toViennaZone().truncatedTo(ChronoUnit.DAYS)
