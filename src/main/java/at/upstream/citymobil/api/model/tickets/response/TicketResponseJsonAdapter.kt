/*
 * Converts TicketResponse to and from JSON with the keys ticket and tickets, both optional on
 * input. fromJson records in a bit mask which keys appeared, then builds the object through the
 * defaults constructor, found by reflection and cached after first use, so absent keys take the
 * data class defaults. A null ticket value is accepted, a null tickets value throws, and unknown
 * keys are skipped.
 */
package at.upstream.citymobil.api.model.tickets.response

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Deserializes response from BE
 */
class TicketResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TicketResponse>() {
    /**
     * Volatile, so a constructor cached by one thread is seen by others; until then each call
     * looks it up.
     */
    @Volatile
    private var constructorRef: Constructor<TicketResponse>? = null

    /**
     * Holds parameter keys of JSON response
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ticket", "tickets"
    )

    private val nullableTicketAdapter: JsonAdapter<Ticket?> = moshi.adapter(Ticket::class.java, emptySet(), "ticket")

    private val listOfTicketAdapter: JsonAdapter<List<Ticket>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Ticket::class.java), emptySet(), "tickets")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TicketResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TicketResponse {
        var ticket: Ticket? = null
        var tickets: List<Ticket> = listOf()

        // A set bit tells the synthetic constructor to use that parameter's default value
        var constructorMask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ticket = nullableTicketAdapter.fromJson(reader)
                    // Clearing bit 0 marks ticket as given, so even an explicit null is passed
                    // rather than the default.
                    constructorMask = constructorMask and -2
                }

                1 -> {
                    tickets =
                        listOfTicketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets", "tickets", reader)
                    // Clearing bit 1 marks tickets as given: with only tickets in the JSON the
                    // mask is -3, so ticket alone keeps its null default.
                    constructorMask = constructorMask and -3
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        val constructor = this.constructorRef
            ?: TicketResponse::class.java.getDeclaredConstructor(
                Ticket::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it }
        // The trailing null fills the marker parameter; with neither key present the mask stays -1
        // and both defaults apply.
        return constructor.newInstance(ticket, tickets, constructorMask, null)
    }

    override fun toJson(writer: JsonWriter, value: TicketResponse?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ticket")
        nullableTicketAdapter.toJson(writer, value.ticket)
        writer.name("tickets")
        listOfTicketAdapter.toJson(writer, value.tickets)
        writer.endObject()
    }
}
