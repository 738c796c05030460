/*
 * Maps ThreeTen backport LocalDate to and from yyyy-MM-dd JSON strings; parsing defaults to the
 * same ISO format the formatter writes.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class ThreeTenLocalDateAdapter {

    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE

    @FromJson
    fun fromJson(json: String): LocalDate = LocalDate.parse(json)

    @ToJson
    fun toJson(date: LocalDate): String = formatter.format(date)
}
