/*
 * Serializes Validity.DateTime as a JSON object with min and max OffsetDateTime values and a
 * nested validityDuration. Its key layout matches the date variant, but the parsed values build a
 * Validity.DateTime. One shared date-time adapter handles both bounds. Nested duration parsing is
 * handed to the ValidityDuration adapter from the Moshi instance. fromJson tolerates any key order
 * and extra keys, but each of the three fields must be present and non-null. min and max are
 * stored as read, with no ordering check. toJson writes the keys in the fixed order min, max,
 * validityDuration.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class Validity_DateTimeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.DateTime>() {

    /**
     * The position of each name gives the index selectName returns: min 0, max 1, validityDuration
     * 2.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("min", "max", "validityDuration")

    /**
     * Resolved once in the constructor and reused for both min and max, so the Moshi instance's
     * registered converter sets the date-time format of both.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "min")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Validity.DateTime"})"
    }

    override fun fromJson(reader: JsonReader): Validity.DateTime {
        var min: OffsetDateTime? = null
        var max: OffsetDateTime? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1. A key seen twice is simply parsed again, and the last value is
            // kept.
            when (reader.selectName(options)) {
                0 -> {
                    min = offsetDateTimeAdapter.fromJson(reader)
                    if (min == null) {
                        throw Util.unexpectedNull("min", "min", reader)
                    }
                }
                1 -> {
                    max = offsetDateTimeAdapter.fromJson(reader)
                    if (max == null) {
                        throw Util.unexpectedNull("max", "max", reader)
                    }
                }
                2 -> {
                    // Parses the complete nested object. Any failure inside it propagates from
                    // this call.
                    validityDuration = validityDurationAdapter.fromJson(reader)
                    if (validityDuration == null) {
                        throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Needed after skipName so that the reader moves past the unknown key's value,
                    // whether it is a scalar, an object or an array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"min":…,"validityDuration":{…}} parses without error up to here and then
        // fails because max is missing.
        return Validity.DateTime(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Validity.DateTime?) {
        // Null input throws instead of producing JSON null. nullSafe() gives a wrapper that writes
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        offsetDateTimeAdapter.toJson(writer, value_.min)
        writer.name("max")
        offsetDateTimeAdapter.toJson(writer, value_.max)
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value_.validityDuration)
        writer.endObject()
    }
}
