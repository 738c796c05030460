/*
 * Converts ApiSetIbanRequest to and from a JSON object that holds one required string, iban.
 * fromJson skips other keys and throws on an explicit null iban. After the object closes, it also
 * throws if iban never appeared, and toJson writes the single key back.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSetIbanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSetIbanRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iban")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "iban")

    override fun fromJson(reader: JsonReader): ApiSetIbanRequest {
        var iban: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails at once and reports the reader's position, and a repeated
                // iban key overwrites the earlier value.
                0 -> iban = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iban",
                        "iban", reader)
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so the whole object is consumed before the
        // missing-property error is raised.
        return ApiSetIbanRequest(
            iban = iban ?: throw Util.missingProperty("iban", "iban", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiSetIbanRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iban")
        stringAdapter.toJson(writer, value_.iban)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiSetIbanRequest)"
}
