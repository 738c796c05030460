/*
 * Reads and writes Validity.Date as a JSON object with min, max and validityDuration. Both
 * timestamps go through one OffsetDateTime adapter. The nested duration object is handed to the
 * ValidityDuration adapter, which lets one pass parse the whole payload. Each key is dispatched by
 * its position in options, unknown keys are skipped, and the checks for required fields run after
 * the closing brace. Writing emits the three keys in a fixed order.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateJsonAdapter(moshi: Moshi) : JsonAdapter<Validity.Date>() {
    /**
     * Position matters: 0 fills min, 1 fills max and 2 fills validityDuration in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max", "validityDuration")

    /**
     * One adapter serves both min and max because they share a type. The label passed to it names
     * only min.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(
        OffsetDateTime::class.java, emptySet(),
        "min"
    )

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(
            ValidityDuration::class.java, emptySet(),
            "validityDuration"
        )

    override fun fromJson(reader: JsonReader): Validity.Date {
        var min: OffsetDateTime? = null
        var max: OffsetDateTime? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key overwrites the earlier value, and -1
            // marks a name not listed in options.
            when (reader.selectName(options)) {
                0 -> {
                    min = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("min", "min", reader)
                }
                1 -> {
                    max = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("max", "max", reader)
                }
                2 -> {
                    // The nested object is parsed by the ValidityDuration adapter, so its own
                    // missing-field or null errors are raised from this call.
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
        // An object with min and max but no validityDuration finishes the loop normally and fails
        // here as a missing property.
        return Validity.Date(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty(
                    "validityDuration",
                    "validityDuration",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.Date?) {
        // Null is rejected instead of being written as JSON null. Wrap the adapter with nullSafe()
        // if null output is needed.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        offsetDateTimeAdapter.toJson(
                writer,
                value.min
        )
        writer.name("max")
        offsetDateTimeAdapter.toJson(
                writer,
                value.max
        )
        writer.name("validityDuration")
        validityDurationAdapter.toJson(
                writer,
                value.validityDuration
        )
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter("
                + "Validity.Date"
                + ")")
    }
}
