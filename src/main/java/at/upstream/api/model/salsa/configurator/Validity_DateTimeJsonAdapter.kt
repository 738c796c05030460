/*
 * Converts Validity.DateTime to and from a JSON object with the keys min, max and
 * validityDuration, using the same layout as the Validity.Date adapter. The min and max timestamps
 * share one OffsetDateTime adapter, and the nested duration goes through the ValidityDuration
 * adapter. Reading fills nullable locals in whatever order the keys appear, skips unknown keys,
 * and then requires all three keys once the object has closed. Writing always emits min, max and
 * validityDuration in that order.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import org.threeten.bp.OffsetDateTime

class Validity_DateTimeJsonAdapter(moshi: Moshi) : JsonAdapter<Validity.DateTime>() {
    /**
     * The index of each name is the branch number in fromJson: 0 is min, 1 is max and 2 is
     * validityDuration.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max", "validityDuration")

    /**
     * Both timestamp fields reuse this one adapter. The label names only the first field.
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

    override fun fromJson(reader: JsonReader): Validity.DateTime {
        var min: OffsetDateTime? = null
        var max: OffsetDateTime? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its last value wins. A name not in options returns -1 and is left
            // for the skip branch.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "min": null stops parsing immediately, before any later key is
                    // read.
                    min = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("min", "min", reader)
                }
                1 -> {
                    max = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("max", "max", reader)
                }
                2 -> {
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
        // Presence is checked in parameter order. If both min and max are absent, the error
        // reports min.
        return Validity.DateTime(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty(
                    "validityDuration",
                    "validityDuration",
                    reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value: Validity.DateTime?) {
        // A null value throws instead of producing JSON null. Callers should use nullSafe() for
        // nullable values.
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
                + "Validity.DateTime"
                + ")")
    }
}
