/*
 * Maps ApiPaymentTransaction to and from a JSON object with a single status key, passing the value
 * to a nested String adapter.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ApiPaymentTransactionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPaymentTransaction>() {
    private val options = JsonReader.Options.of("status")
    private val statusAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "status"
    )

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPaymentTransaction" + ")"

    /**
     * Needs no mask or cached constructor because status has no default: a missing key and an
     * explicit null both yield a transaction with a null status. Unknown keys are skipped, and if
     * status appears more than once the last value wins.
     */
    override fun fromJson(reader: JsonReader): ApiPaymentTransaction {
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = statusAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ApiPaymentTransaction(
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPaymentTransaction?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes the status key on every call, even when status is null.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)

        writer.endObject()
    }
}
