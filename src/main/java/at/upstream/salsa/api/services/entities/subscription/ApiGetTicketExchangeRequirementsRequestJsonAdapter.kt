/*
 * Converts ApiGetTicketExchangeRequirementsRequest to and from a JSON object whose two keys,
 * ticketId and process, are both required. fromJson accepts the keys in any order, lets a repeated
 * key overwrite the earlier value, skips unknown keys and builds the object only after the closing
 * brace. toJson writes both keys in a fixed order through the same per-field adapters.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiGetTicketExchangeRequirementsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiGetTicketExchangeRequirementsRequest>() {
    /**
     * The position of each name sets the selectName index used in fromJson: 0 is ticketId and 1 is
     * process.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticketId", "process")
    private val ticketIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ticketId")
    private val processAdapter: JsonAdapter<ApiGetTicketExchangeRequirementsRequest.ExchangeProcess> =
        moshi.adapter(ApiGetTicketExchangeRequirementsRequest.ExchangeProcess::class.java, emptySet(), "process")

    override fun fromJson(reader: JsonReader): ApiGetTicketExchangeRequirementsRequest {
        reader.beginObject()
        var ticketId: String? = null
        var process: ApiGetTicketExchangeRequirementsRequest.ExchangeProcess? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails here at once with unexpectedNull and never reaches the
                // missing-key check.
                0 -> ticketId = ticketIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
                1 -> process = processAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("process", "process", reader)
                -1 -> {
                    // Unknown keys come back as -1. Skipping both the name and the value keeps the
                    // reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return ApiGetTicketExchangeRequirementsRequest(
            ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
            process = process ?: throw Util.missingProperty("process", "process", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiGetTicketExchangeRequirementsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ticketId")
        ticketIdAdapter.toJson(writer, value_.ticketId)
        writer.name("process")
        processAdapter.toJson(writer, value_.process)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 61 is 21 prefix characters, 39 for the class name and one for the
        // closing parenthesis.
        return buildString(61) {
            append("GeneratedJsonAdapter(")
                .append("ApiGetTicketExchangeRequirementsRequest")
                .append(')')
        }
    }
}
