/*
 * Reads and writes TicketRequest as a JSON object with four keys, using one Date adapter for both
 * bounds and one Boolean adapter for both flags. While reading, each key found clears its bit in a
 * mask. The data class's default-argument constructor, looked up by reflection and cached, then
 * gives each unseen property its Kotlin default. Writing names all four keys in declaration order.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TicketRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TicketRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fromDate", "toDate",
      "ticketOnly", "hideFailedCancelled")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "fromDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "ticketOnly")

  @Volatile
  private var constructorRef: Constructor<TicketRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "TicketRequest" + ")"

  override fun fromJson(reader: JsonReader): TicketRequest {
    var fromDate: Date? = null
    var toDate: Date? = null
    var ticketOnly: Boolean? = false
    // These starting values matter only when their key is read: a mask bit that is still set makes
    // the constructor use the default, so an absent hideFailedCancelled ends up true, not false.
    var hideFailedCancelled: Boolean? = false
    // Each bit still set tells the default constructor to use the parameter's default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fromDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          toDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ticketOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketOnly", "ticketOnly",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hideFailedCancelled = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hideFailedCancelled", "hideFailedCancelled", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only "toDate" and "ticketOnly" are present, bits 1 and 2 of -1 are cleared,
    // giving 0xFFFFFFF9, so fromDate becomes null and hideFailedCancelled becomes true.
    val localConstructor: Constructor<TicketRequest> = this.constructorRef
        ?: TicketRequest::class.java.getDeclaredConstructor(Date::class.java, Date::class.java,
            Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the DefaultConstructorMarker slot, which only tells the synthetic
    // constructor's signature apart from the others.
    return localConstructor.newInstance(
        fromDate,
        toDate,
        ticketOnly,
        hideFailedCancelled,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: TicketRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromDate")
    nullableDateAdapter.toJson(writer, value.fromDate)
    writer.name("toDate")
    nullableDateAdapter.toJson(writer, value.toDate)
    writer.name("ticketOnly")
    booleanAdapter.toJson(writer, value.ticketOnly)
    writer.name("hideFailedCancelled")
    booleanAdapter.toJson(writer, value.hideFailedCancelled)
    writer.endObject()
  }
}
