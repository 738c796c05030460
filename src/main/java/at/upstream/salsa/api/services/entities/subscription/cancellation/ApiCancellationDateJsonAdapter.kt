/*
 * Reads and writes the single-key JSON object {"date": ...} as ApiCancellationDate, leaving the
 * date text itself to the LocalDate adapter obtained from Moshi. The key is required: an explicit
 * null fails while its value is being read, and an absent key fails after the object closes.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate

class ApiCancellationDateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCancellationDate>() {
    /**
     * Only "date" is matched; selectName returns 0 for it and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date")

    private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
        emptySet(), "date")

    override fun fromJson(reader: JsonReader): ApiCancellationDate {
        var date: LocalDate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> date = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                    "date", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: for {"other":1}, "other" is skipped, date stays null and missingProperty is
        // thrown here.
        return ApiCancellationDate(
            date = date ?: throw Util.missingProperty("date", "date", reader)
        )
    }

    /**
     * Writes exactly one key; a null value is rejected up front rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ApiCancellationDate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        localDateAdapter.toJson(writer, value.date)

        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ApiCancellationDate")
            .append(')')
    }
}
