/*
 * Converts RemovePaymentMethodResponse to and from a JSON object with a single string property,
 * "x". It uses a String adapter obtained from the supplied Moshi instance. Reading collects "x",
 * skips every other name and builds the result only after the object closes; writing emits "x"
 * alone.
 */
package at.upstream.citymobil.api.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemovePaymentMethodResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<RemovePaymentMethodResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("x")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "x")

    override fun toString(): String {
        // The capacity 49 is exactly the length of
        // "GeneratedJsonAdapter(RemovePaymentMethodResponse)": 21 plus 27 plus 1.
        return buildString(49) {
            append("GeneratedJsonAdapter(")
                    .append("RemovePaymentMethodResponse")
                    .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): RemovePaymentMethodResponse {
        reader.beginObject()
        var x: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, while an absent key fails later at
                // construction; a repeated key keeps its last value.
                0 -> x = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("x", "x", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RemovePaymentMethodResponse(
                x = x ?: throw Util.missingProperty("x", "x", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RemovePaymentMethodResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x")
        stringAdapter.toJson(writer, value.x)
        writer.endObject()
    }
}
