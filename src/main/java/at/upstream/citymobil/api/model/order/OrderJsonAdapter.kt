/*
 * Reads and writes an order JSON object whose only recognised key is "tickets", handing the ticket
 * list to a Moshi adapter for List<Ticket> that is built once in the constructor. Other keys are
 * skipped, and a missing key leaves the tickets null.
 */
package at.upstream.citymobil.api.model.order

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderJsonAdapter(moshi: Moshi) : JsonAdapter<Order>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tickets")

    private val nullableListOfTicketAdapter: JsonAdapter<List<Ticket>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Ticket::class.java), emptySet(), "tickets")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Order)"
    }

    override fun fromJson(reader: JsonReader): Order {
        reader.beginObject()

        var tickets: List<Ticket>? = null

        while (reader.hasNext()) {
            // selectName matches the key against options by position, so 0 means "tickets" and -1
            // means an unknown key.
            val i = reader.selectName(options)
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            when (i) {

                0 -> {
                    tickets = nullableListOfTicketAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        return Order(tickets)
    }

    override fun toJson(writer: JsonWriter, value: Order?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The tickets key is always written, even when the list is null, and that null is handed
        // to the list adapter as is.
        writer.name("tickets")
        nullableListOfTicketAdapter.toJson(writer, value.tickets)
        writer.endObject()
    }
}
