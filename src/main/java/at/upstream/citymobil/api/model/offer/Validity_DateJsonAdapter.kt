/*
 * Reads and writes Validity.Date as a JSON object holding min and max date-times and a nested
 * validityDuration. Both date-time fields go through one OffsetDateTime adapter. The duration goes
 * to whichever ValidityDuration adapter the Moshi instance resolves, so that adapter's amount and
 * unit rules apply to the nested object. fromJson accepts the keys in any order, skips unknown
 * ones, and throws if any of the three is missing or null. It does not check how min relates to
 * max. toJson always emits min, max and then validityDuration.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class Validity_DateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.Date>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("min", "max", "validityDuration")

    /**
     * This single adapter serves both min and max. The "min" name passed to the lookup does not
     * restrict it to that field, so both values use the same date-time format.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "min")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Validity.Date"})"
    }

    override fun fromJson(reader: JsonReader): Validity.Date {
        var min: OffsetDateTime? = null
        var max: OffsetDateTime? = null
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options table: 0 is min, 1 is max, 2 is validityDuration, and -1
            // is any other key. If a key is repeated, its last value wins.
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
                    // Consumes the whole nested object. Errors inside it, such as a missing unit,
                    // are thrown from this call before the outer object finishes.
                    validityDuration = validityDurationAdapter.fromJson(reader)
                    if (validityDuration == null) {
                        throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName is needed because selectName leaves an unmatched name unread. This
                    // call then drops that key's value, however deeply it is nested.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, once endObject has succeeded, so malformed JSON is
        // reported before a missing property.
        return Validity.Date(
                min = min ?: throw Util.missingProperty("min", "min", reader),
                max = max ?: throw Util.missingProperty("max", "max", reader),
                validityDuration = validityDuration ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Validity.Date?) {
        // Writing null is rejected. A nullable field needs this adapter wrapped with nullSafe().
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
