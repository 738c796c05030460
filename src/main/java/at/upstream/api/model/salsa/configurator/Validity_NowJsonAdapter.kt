/*
 * Converts Validity.Now to and from a JSON object whose only recognised key is validityDuration,
 * and hands that nested object to the ValidityDuration adapter. Any other keys are read past and
 * dropped, so {"validityDuration": {...}, "extra": 1} gives the same value as the object without
 * extra. Writing emits just the one key.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Validity_NowJsonAdapter(moshi: Moshi) : JsonAdapter<Validity.Now>() {
    private val options: JsonReader.Options = JsonReader.Options.of("validityDuration")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(
            ValidityDuration::class.java, emptySet(),
            "validityDuration"
        )

    override fun fromJson(reader: JsonReader): Validity.Now {
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // With a single option, 0 means validityDuration and -1 covers every other name.
            when (reader.selectName(options)) {
                0 -> {
                    validityDuration = validityDurationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "validityDuration", "validityDuration",
                            reader
                        )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} arrives here with nothing set and fails as a missing property.
        return Validity.Now(
                validityDuration = validityDuration ?: throw Util.missingProperty(
                    "validityDuration",
                    "validityDuration",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.Now?) {
        // Null is refused. Wrap the adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validityDuration")
        validityDurationAdapter.toJson(
                writer,
                value.validityDuration
        )
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter("
                + "Validity.Now"
                + ")")
    }
}
