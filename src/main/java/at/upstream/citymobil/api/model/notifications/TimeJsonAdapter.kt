/*
 * Reads and writes Time as a JSON object with the string keys start and end, both required and
 * non-null. fromJson skips unknown keys and keeps the last value of a repeated key. toJson writes
 * start and then end.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Time>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    /**
     * One String adapter serves both keys; the "start" name passed here does not restrict it to
     * that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "start")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): Time {
        reader.beginObject()
        var start: String? = null
        var end: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either key throws immediately, because Time's properties cannot
                // hold null.
                0 -> start = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
                        "start", reader)
                1 -> end = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end",
                        "end", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing start is checked before a missing end, so an object lacking both reports
        // start.
        return Time(
                start ?: throw Util.missingProperty("start", "start", reader),
                end ?: throw Util.missingProperty("end", "end", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Time?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        stringAdapter.toJson(writer, value.start)
        writer.name("end")
        stringAdapter.toJson(writer, value.end)
        writer.endObject()
    }

    /**
     * Capacity 26 is the label length: 21 plus 4 for "Time" plus 1.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Time").append(')') }
}
