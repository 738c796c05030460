/*
 * Converts EosTicketRequest objects to and from a JSON object whose only key is tickets, with each
 * element handled by Moshi's EosTicket adapter. The property has no default, so fromJson calls the
 * constructor directly and fails if the key is absent or null.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EosTicketRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EosTicketRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tickets")
    /**
     * The parameterized List<EosTicket> type makes Moshi build a list adapter that passes each
     * element to the EosTicket adapter.
     */
    private val listOfEosTicketAdapter: JsonAdapter<List<EosTicket>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EosTicket::class.java), emptySet(),
            "tickets")

    /**
     * 38 equals 21 characters for "GeneratedJsonAdapter(" plus 16 for "EosTicketRequest" plus 1
     * for ")".
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("EosTicketRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): EosTicketRequest {
        var tickets: List<EosTicket>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for tickets fails here with unexpectedNull, while a missing key
                // fails after the loop with missingProperty.
                0 -> tickets = listOfEosTicketAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tickets", "tickets", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty JSON array is accepted and gives an empty list.
        return EosTicketRequest(
            tickets = tickets ?: throw Util.missingProperty("tickets", "tickets", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter, value: EosTicketRequest?
    ) {
        // A null request is refused; nullSafe() is needed to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tickets")
        listOfEosTicketAdapter.toJson(writer, value.tickets)
        writer.endObject()
    }
}
