/*
 * Maps java.time OffsetDateTime to and from ISO strings that carry an offset, using one
 * ISO_OFFSET_DATE_TIME formatter both ways; text without an offset fails to parse.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {

    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @FromJson
    fun fromJson(json: String): OffsetDateTime = OffsetDateTime.parse(json, formatter)

    @ToJson
    fun toJson(date: OffsetDateTime): String = formatter.format(date)
}
