/*
 * Supplies Moshi adapters for LocalDate, LocalDateTime and OffsetDateTime, each pairing an ISO
 * formatter with the matching parser function. Reading turns a JSON string into the value and JSON
 * null into null. Writing formats the value, or emits null. OffsetDateTime values pass through
 * toUtc before formatting, while OffsetDateTimeParser applies toViennaZone when reading.
 */
package app.json.adapter

import app.format.toUtc
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAccessor

/**
 * Moshi adapter factory which parses/writes ThreeTen-Classes in ISO-8601-Format.
 * For OffsetDateTime the correct TimeZone-Offset is applied.
 */
internal class ThreeTenAdapterFactory : JsonAdapter.Factory {
    /**
     * The lookup compares the requested type by exact class, so subtypes and annotated uses are
     * not told apart.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return when (type) {
            LocalDate::class.java -> ThreeTenAdapter(DateTimeFormatter.ISO_LOCAL_DATE, LocalDateParser)
            LocalDateTime::class.java -> ThreeTenAdapter(DateTimeFormatter.ISO_LOCAL_DATE_TIME, LocalDateTimeParser)
            OffsetDateTime::class.java -> ThreeTenAdapter(DateTimeFormatter.ISO_OFFSET_DATE_TIME, OffsetDateTimeParser)
            else -> null
        }
    }

    private class ThreeTenAdapter<T : TemporalAccessor>(
        private val dateFormat: DateTimeFormatter,
        private val parse: (String, DateTimeFormatter) -> T
    ) : JsonAdapter<T>() {
        /**
         * The null token has to be consumed with nextNull so the reader moves past it. Parse
         * failures from the formatter propagate to the caller.
         */
        override fun fromJson(reader: JsonReader): T? = if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull()
        } else {
            parse(reader.nextString()!!, dateFormat)
        }

        override fun toJson(writer: JsonWriter, date: T?) {
            if (date == null) {
                writer.nullValue()
            } else {
                // Values with an Offset are converted to UTC before formatting.
                if (date is OffsetDateTime) {
                    val utcValue: OffsetDateTime = date.toUtc()
                    writer.value(dateFormat.format(utcValue))
                } else {
                    writer.value(dateFormat.format(date))
                }
            }
        }
    }
}
