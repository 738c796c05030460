/*
 * Reads and writes TicketValidity as an object with a single required type string; other names are
 * skipped on reading.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class TicketValidityJsonAdapter(moshi: Moshi) : JsonAdapter<TicketValidity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TicketValidity").append(')')
    }

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    public override fun fromJson(reader: JsonReader): TicketValidity {
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here; if type appears twice, the later value wins.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // type has no default, so an object lacking it, e.g. {} or {"other":1}, throws
        // missingProperty.
        return TicketValidity(
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    /**
     * Writes exactly one name, type; a null value throws instead of writing JSON null.
     */
    public override fun toJson(writer: JsonWriter, value: TicketValidity?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
