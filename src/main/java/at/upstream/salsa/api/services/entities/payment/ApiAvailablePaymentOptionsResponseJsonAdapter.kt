/*
 * Reads and writes the JSON object that wraps a list of available payment options. fromJson scans
 * the object's keys, hands the enabledPaymentOptions value to a list adapter and skips any other
 * key, then builds the response. toJson writes that single key back. Each list element goes
 * through whatever adapter Moshi supplies for ApiAvailablePaymentOption.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiAvailablePaymentOptionsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiAvailablePaymentOptionsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabledPaymentOptions")
    /**
     * At runtime MutableList::class.java is java.util.List, so this asks Moshi for a
     * List<ApiAvailablePaymentOption> adapter that converts each element in turn.
     */
    private val listOfApiAvailablePaymentOptionAdapter: JsonAdapter<List<ApiAvailablePaymentOption>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ApiAvailablePaymentOption::class.java
            ),
            emptySet(), "enabledPaymentOptions"
        )

    override fun fromJson(reader: JsonReader): ApiAvailablePaymentOptionsResponse {
        var enabledPaymentOptions: List<ApiAvailablePaymentOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An empty array yields an empty list and is accepted; a JSON null throws, and a
                // repeated key keeps the last list.
                0 -> enabledPaymentOptions =
                    listOfApiAvailablePaymentOptionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "enabledPaymentOptions", "enabledPaymentOptions",
                            reader
                        )
            }
        }
        reader.endObject()
        // A missing key throws missingProperty rather than defaulting to an empty list.
        return ApiAvailablePaymentOptionsResponse(
            enabledPaymentOptions = enabledPaymentOptions
                ?: throw Util.missingProperty(
                    "enabledPaymentOptions",
                    "enabledPaymentOptions", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiAvailablePaymentOptionsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabledPaymentOptions")
        listOfApiAvailablePaymentOptionAdapter.toJson(writer, value_.enabledPaymentOptions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiAvailablePaymentOptionsResponse)"
}
