/*
 * Maps ThreeTen backport LocalDateTime to and from ISO date-time strings without an offset;
 * parsing defaults to the ISO_LOCAL_DATE_TIME format used for writing.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class ThreeTenLocalDateTimeAdapter {

    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    @FromJson
    fun fromJson(json: String): LocalDateTime = LocalDateTime.parse(json)

    @ToJson
    fun toJson(date: LocalDateTime): String = formatter.format(date)
}
