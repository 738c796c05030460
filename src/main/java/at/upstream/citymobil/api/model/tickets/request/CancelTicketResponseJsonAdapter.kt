/*
 * Maps CancelTicketResponse to and from a JSON object with "status" and "order" keys, and hands
 * each value to a nullable adapter from Moshi. Both fields are optional when reading: a missing
 * key leaves its property null, and unknown keys are skipped.
 */
package at.upstream.citymobil.api.model.tickets.request

import at.upstream.citymobil.api.model.order.Order
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancelTicketResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CancelTicketResponse>() {
  /**
   * The order of names here sets the indexes in the when branches below, with 0 for status and 1
   * for order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "order")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

  private val nullableOrderAdapter: JsonAdapter<Order?> = moshi.adapter(Order::class.java, emptySet(), "order")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CancelTicketResponse" + ")"

  override fun fromJson(reader: JsonReader): CancelTicketResponse {
    var status: String? = null
    var order: Order? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = nullableStringAdapter.fromJson(reader)
        1 -> order = nullableOrderAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CancelTicketResponse(
        status = status,
        order = order
    )
  }

  override fun toJson(writer: JsonWriter, value: CancelTicketResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    // Null properties still go to the writer, which writes or drops each name and null pair
    // according to its serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("order")
    nullableOrderAdapter.toJson(writer, value.order)
    writer.endObject()
  }
}
