/*
 * Converts a ValidityDuration to and from a JSON object with the keys amount and unit. It takes a
 * Long adapter and a ValidityDuration.DurationUnit adapter from the Moshi instance once, at
 * construction. fromJson accepts the two keys in any order, skips any other key and builds the
 * value only after the object closes. toJson always writes amount first and unit second.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidityDurationJsonAdapter(moshi: Moshi) : JsonAdapter<ValidityDuration>() {
    /**
     * Each name's position here is the branch number used in fromJson: 0 is amount and 1 is unit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amount", "unit")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "amount"
    )

    private val durationUnitAdapter: JsonAdapter<ValidityDuration.DurationUnit> =
        moshi.adapter(
            ValidityDuration.DurationUnit::class.java, emptySet(),
            "unit"
        )

    override fun fromJson(reader: JsonReader): ValidityDuration {
        var amount: Long? = null
        var unit: ValidityDuration.DurationUnit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1 and is not consumed, so both the name and its value
            // must be skipped. A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    amount = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)
                }
                1 -> {
                    unit = durationUnitAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("unit", "unit", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked only after endObject, so {"amount": 5} fails here as missing
        // unit. An explicit "amount": null fails earlier, inside the loop.
        return ValidityDuration(
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ValidityDuration?) {
        // Null is not written as JSON null. A caller that needs null output must use the
        // nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        longAdapter.toJson(writer, value.amount)
        writer.name("unit")
        durationUnitAdapter.toJson(writer, value.unit)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter("
                + "ValidityDuration"
                + ")")
    }
}
