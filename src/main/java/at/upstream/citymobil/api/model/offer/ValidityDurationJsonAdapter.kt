/*
 * Converts ValidityDuration to and from a JSON object with the keys amount and unit. Each value is
 * handed to an adapter looked up once from the Moshi instance passed in. fromJson fills nullable
 * locals in any key order and builds the object only after the closing brace, so an absent or null
 * field fails with a JsonDataException from Moshi's Util helpers. toJson always writes amount
 * first, then unit.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValidityDurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValidityDuration>() {

    /**
     * The order of names sets the indices: selectName returns 0 for amount and 1 for unit, which
     * the when branches below rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("amount", "unit")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "amount")

    private val typeAdapter: JsonAdapter<ValidityDuration.Type> =
        moshi.adapter(ValidityDuration.Type::class.java, emptySet(), "unit")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ValidityDuration"})"
    }

    override fun fromJson(reader: JsonReader): ValidityDuration {
        var amount: Long? = null
        var unit: ValidityDuration.Type? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    amount = longAdapter.fromJson(reader)
                    if (amount == null) {
                        throw Util.unexpectedNull("amount", "amount", reader)
                    }
                }
                1 -> {
                    unit = typeAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's whole value, nested objects and arrays included,
                    // so {"amount":2,"unit":"HOUR","x":{}} still parses to amount 2 and unit HOUR.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is still null here and is reported now, after the whole object
        // has been consumed.
        return ValidityDuration(
                amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
                unit = unit ?: throw Util.missingProperty("unit", "unit", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: ValidityDuration?) {
        // Null is refused rather than written as JSON null. Callers who need null output wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        longAdapter.toJson(writer, value_.amount)
        writer.name("unit")
        typeAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }
}
