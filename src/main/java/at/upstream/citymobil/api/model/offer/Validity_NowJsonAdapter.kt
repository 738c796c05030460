/*
 * Serializes Validity.Now, which carries only a validityDuration, as a single-key JSON object.
 * fromJson reads that key through the ValidityDuration adapter the Moshi instance resolves and
 * ignores every other key. It throws if the key is absent or null, so {} fails.
 * {"validityDuration":{"amount":1,"unit":"HOUR"},"x":0} yields a Now holding amount 1 and unit
 * HOUR. toJson writes the single key back.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Validity_NowJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Validity.Now>() {

    /**
     * With one option, selectName returns 0 for validityDuration and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("validityDuration")

    private val validityDurationAdapter: JsonAdapter<ValidityDuration> =
        moshi.adapter(ValidityDuration::class.java, emptySet(), "validityDuration")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"Validity.Now"})"
    }

    override fun fromJson(reader: JsonReader): Validity.Now {
        var validityDuration: ValidityDuration? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Consumes the entire nested object. A repeated key replaces the earlier
                    // duration.
                    validityDuration = validityDurationAdapter.fromJson(reader)
                    if (validityDuration == null) {
                        throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unknown key's value after skipName consumed its name, keeping the
                    // reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Validity.Now(
                validityDuration = validityDuration ?: throw Util.missingProperty("validityDuration", "validityDuration", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: Validity.Now?) {
        // Writing null is refused. Use nullSafe() where a null Now must be emitted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("validityDuration")
        validityDurationAdapter.toJson(writer, value_.validityDuration)
        writer.endObject()
    }
}
