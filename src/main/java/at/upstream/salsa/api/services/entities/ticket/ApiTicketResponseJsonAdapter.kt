/*
 * Converts ApiTicketResponse to and from a JSON object with the keys "tickets" and "paging",
 * passing each value to a nested adapter taken from the Moshi instance. fromJson records in a
 * bitmask which keys appeared. It calls the plain constructor when both keys appeared. Otherwise
 * it finds, caches and calls the constructor that takes a defaults mask, so absent keys take their
 * declared defaults. toJson writes both keys in a fixed order and refuses a null value.
 */
package at.upstream.salsa.api.services.entities.ticket

import at.upstream.salsa.api.services.entities.paging.ApiPaging
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiTicketResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketResponse>() {
    /**
     * selectName returns a name's position in this list, so index 0 is tickets and 1 is paging.
     * Reordering the list would mismatch the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tickets",
            "paging")

    private val nullableListOfApiTicketAdapter: JsonAdapter<List<ApiTicket>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiTicket::class.java),
            emptySet(), "tickets")

    private val nullableApiPagingAdapter: JsonAdapter<ApiPaging?> =
            moshi.adapter(ApiPaging::class.java, emptySet(), "paging")

    /**
     * Caches the constructor found by reflection across calls. It is volatile so one thread sees a
     * reference stored by another, though two threads may each look it up on first use.
     */
    @Volatile
    private var constructorRef: Constructor<ApiTicketResponse>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiTicketResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ApiTicketResponse {
        var tickets: List<ApiTicket>? = null
        var paging: ApiPaging? = null
        // All bits start set, and clearing bit n marks that parameter n was read. Example: with
        // only paging present the mask ends as 0xfffffffe, so bit 0 still asks for the default of
        // tickets.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tickets = nullableListOfApiTicketAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    paging = nullableApiPagingAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared, so both keys were seen, even if their
        // values were JSON null.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ApiTicketResponse(
                    tickets = tickets,
                    paging = paging
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<ApiTicketResponse> = this.constructorRef ?:
            ApiTicketResponse::class.java.getDeclaredConstructor(List::class.java, ApiPaging::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing mask tells the constructor which parameters to replace with their
            // defaults. The last argument fills the marker parameter and is passed as null.
            localConstructor.newInstance(
                    tickets,
                    paging,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiTicketResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tickets")
        nullableListOfApiTicketAdapter.toJson(writer, value.tickets)
        writer.name("paging")
        nullableApiPagingAdapter.toJson(writer, value.paging)
        writer.endObject()
    }
}
