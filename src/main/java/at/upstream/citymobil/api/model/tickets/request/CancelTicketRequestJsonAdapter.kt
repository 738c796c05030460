/*
 * Converts CancelTicketRequest to and from a JSON object with one "ticketId" key, and hands the
 * number itself to a Long adapter taken from Moshi. Reading fails unless that key appears with a
 * non-null value, and any other key is skipped.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CancelTicketRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CancelTicketRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticketId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "ticketId")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CancelTicketRequest" + ")"

  override fun fromJson(reader: JsonReader): CancelTicketRequest {
    var ticketId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws a JsonDataException that names the property, so ticketId is
        // never left unset by a null value.
        0 -> ticketId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId", "ticketId", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, ticketId is still null, so construction throws instead of falling
    // back to 0.
    return CancelTicketRequest(
        ticketId = ticketId ?: throw Util.missingProperty("ticketId", "ticketId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CancelTicketRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketId")
    longAdapter.toJson(writer, value.ticketId)
    writer.endObject()
  }
}
