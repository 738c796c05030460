/*
 * Maps ThreeTen backport OffsetDateTime to and from ISO strings with an offset; the fully
 * qualified formatter is the same imported class, shared by both directions.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class ThreeTenOffsetDateTimeAdapter {

    private val formatter: DateTimeFormatter = org.threeten.bp.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @FromJson
    fun fromJson(json: String): OffsetDateTime = OffsetDateTime.parse(json, formatter)

    @ToJson
    fun toJson(date: OffsetDateTime): String = formatter.format(date)
}
