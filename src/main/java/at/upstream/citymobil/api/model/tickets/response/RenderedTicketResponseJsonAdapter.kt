/*
 * Converts RenderedTicketResponse to and from a JSON object holding one required key, ticket,
 * whose value is handled by the adapter Moshi supplies for RenderedTicketResponseTicket. Reading
 * walks the object's names, keeps the last ticket value seen, skips any other name, and fails if
 * ticket is null or never appears. Writing emits the same single key.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Deserializes response from BE
 */
class RenderedTicketResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderedTicketResponse>() {
    /**
     * Holds parameter keys of JSON response
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ticket"
    )

    private val renderedTicketResponseTicketAdapter: JsonAdapter<RenderedTicketResponseTicket> =
        moshi.adapter(RenderedTicketResponseTicket::class.java, emptySet(), "ticket")

    /**
     * Capacity 44 equals 21 prefix characters, 22 of class name and one parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RenderedTicketResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RenderedTicketResponse {
        var ticketString: RenderedTicketResponseTicket? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName gives 0 for ticket and -1 for any other name, and leaves an unmatched
            // name unread, so both the name and its value must be skipped.
            when (reader.selectName(options)) {
                0 -> {
                    ticketString = renderedTicketResponseTicketAdapter.fromJson(reader)

                    if (ticketString == null) {
                        throw Util.unexpectedNull("ticket", "ticket", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (ticketString == null) {
            throw Util.missingProperty("ticket", "ticket", reader)
        }

        return RenderedTicketResponse(ticketString)
    }

    override fun toJson(writer: JsonWriter, value: RenderedTicketResponse?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        renderedTicketResponseTicketAdapter.toJson(writer, value.ticket)
        writer.endObject()
    }
}
