/*
 * Maps java.time LocalDate to and from yyyy-MM-dd JSON strings; LocalDate.parse defaults to the
 * same ISO format, so values round-trip.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter {

    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE

    @FromJson
    fun fromJson(json: String): LocalDate = LocalDate.parse(json)

    @ToJson
    fun toJson(date: LocalDate): String = formatter.format(date)
}
