/*
 * Reads and writes JourneyRequest.SpeedOptions as a JSON object with a single required walk
 * string. A missing walk throws missingProperty, an explicit null throws unexpectedNull, and any
 * other key is skipped.
 */
package at.upstream.citymobil.api.model.journey.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JourneyRequest_SpeedOptionsJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyRequest.SpeedOptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("walk")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "walk")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("JourneyRequest.SpeedOptions").append(')')
    }

    override fun fromJson(reader: JsonReader): JourneyRequest.SpeedOptions {
        var walk: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each match overwrites the local, so if walk appears twice the later value wins.
                0 -> walk = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("walk", "walk", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No mask is needed, so the plain constructor is called with walk by name once the object
        // is closed.
        return JourneyRequest.SpeedOptions(
            walk = walk ?: throw Util.missingProperty("walk", "walk", reader)
        )
    }

    /**
     * A null value throws before anything is written, so nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: JourneyRequest.SpeedOptions?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("walk")
        stringAdapter.toJson(writer, value.walk)

        writer.endObject()
    }
}
