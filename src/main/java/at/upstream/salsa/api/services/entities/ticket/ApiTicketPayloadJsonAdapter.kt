/*
 * Maps JSON objects with the string keys ticketId and htmlTicketPayload to ApiTicketPayload and
 * back. A single String delegate serves both keys. fromJson collects the keys in any order, skips
 * others, and builds the data class once the object closes; toJson writes both keys in a fixed
 * order.
 */
package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTicketPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ticketId", "htmlTicketPayload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "ticketId")

    override fun fromJson(reader: JsonReader): ApiTicketPayload {
        var ticketId: String? = null
        var htmlTicketPayload: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 or 1 follows the order in options. Both keys are required, so a JSON null
            // throws unexpectedNull at once and an absent key throws missingProperty after the
            // loop; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> ticketId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
                1 -> htmlTicketPayload = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("htmlTicketPayload", "htmlTicketPayload", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTicketPayload(
            ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
            htmlTicketPayload ?: throw Util.missingProperty("htmlTicketPayload",
            "htmlTicketPayload", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiTicketPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticketId")
        stringAdapter.toJson(writer, value_.ticketId)

        writer.name("htmlTicketPayload")
        stringAdapter.toJson(writer, value_.htmlTicketPayload)

        writer.endObject()
    }

    /**
     * 38 is the length of "GeneratedJsonAdapter(ApiTicketPayload)": 21 + 16 + 1.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiTicketPayload").append(')')
    }
}
