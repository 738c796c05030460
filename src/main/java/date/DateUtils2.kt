@file:JvmName("DateUtils2")

package date

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneId

//---------------------------functions for org.threeten.bp.LocalDate

fun ageInYears( birthday:LocalDate,  ageAtDate:LocalDate):Int {
    // Counts only completed years, e.g. one day before the tenth birthday gives 9; an ageAtDate
    // before birthday gives a negative value.
    return Period.between(birthday, ageAtDate).getYears()
}

//-------------converting from millis to LocalDate
fun localDateFromMillis( millis:Long ):LocalDate{
    // Uses the system zone's offset in effect at the given instant, so daylight-saving changes
    // are respected.
    return Instant.ofEpochMilli(millis)
            .atZone( ZoneId.systemDefault() )
            .toLocalDate()
}

fun LocalDate.startOfDayMillis():Long{
    // Same system-zone rule as localDateFromMillis, using the offset at the start of that day, so
    // the two round-trip.
    return this.atStartOfDay( ZoneId.systemDefault() ).toInstant().toEpochMilli()
}


//---------------------------functions for org.threeten.bp.OffsetDateTime
fun overlaps(    startA: OffsetDateTime,    endA: OffsetDateTime,
                 startB: OffsetDateTime,    endB: OffsetDateTime ):Boolean {

    // Strict comparisons: ranges that only touch, endA equal to startB, do not overlap.
    return startA.isBefore(endB) && endA.isAfter(startB)
}


/**
 * Share of the overlap in percent: option 1 relative to range A, option 2 relative to range B,
 * otherwise the larger of both.
 */
fun overlapPercent(
        startA: OffsetDateTime,    endA: OffsetDateTime,
        startB: OffsetDateTime,    endB: OffsetDateTime,
        option:Int = 0
):Double {
    if( overlaps( startA, endA, startB, endB ) == false ) return 0.0
    var epochStart: Long
    var epochEnd: Long
    var overlapStart = if( startA.isBefore( startB ) ) startB else startA
    var overlapEnd = if( endA.isBefore( endB ) ) endA else endB
    epochStart = overlapStart.toEpochSecond()
    epochEnd = overlapEnd.toEpochSecond()
    // Seconds only. A 10:00-12:00, B 11:00-15:00 gives 3600 s overlap, 50 % of A, 25 % of B.
    var epochOverlap = epochEnd - epochStart.toDouble() // time range of overlap

    var epochRangeA = endA.toEpochSecond() - startA.toEpochSecond()
    var overlapPercentInRangeA = 100.0 / epochRangeA * epochOverlap

    var epochRangeB = endB.toEpochSecond() - startB.toEpochSecond()
    var overlapPercentInRangeB = 100.0 / epochRangeB * epochOverlap

    // Any option other than 1 or 2 returns the larger share, 50 in that example.
    return when( option ){
        1 -> overlapPercentInRangeA
        2 -> overlapPercentInRangeB
        else -> { if( overlapPercentInRangeA > overlapPercentInRangeB ) overlapPercentInRangeA else overlapPercentInRangeB }
    }

}
