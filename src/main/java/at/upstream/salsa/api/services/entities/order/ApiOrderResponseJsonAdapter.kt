/*
 * Converts ApiOrderResponse to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against the options table and reads it through a String or
 * ApiActionAfterOrder adapter built once in the constructor. It builds the result only after the
 * object closes. toJson writes the three fields in a fixed order.
 */
package at.upstream.salsa.api.services.entities.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiOrderResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiOrderResponse>() {
  /**
   * The order of names here fixes the selectName results 0, 1 and 2 that the when branches test.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paymentId", "orderId",
      "nextAction")

  /**
   * One String adapter reads and writes both paymentId and orderId.
   */
  private val paymentIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentId")

  private val nextActionAdapter: JsonAdapter<ApiActionAfterOrder> =
      moshi.adapter(ApiActionAfterOrder::class.java, emptySet(), "nextAction")

  override fun fromJson(reader: JsonReader): ApiOrderResponse {
    var paymentId: String? = null
    var orderId: String? = null
    var nextAction: ApiActionAfterOrder? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value. An explicit JSON null for any of the three fields
      // throws at once, so the local is never left null by a present key.
      when (reader.selectName(options)) {
        0 -> paymentId = paymentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentId",
            "paymentId", reader)

        1 -> orderId = paymentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "orderId", reader)

        2 -> nextAction = nextActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextAction",
            "nextAction", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three fields are required. A key absent from the object leaves its local null, and
    // missingProperty is thrown here, after endObject.
    return ApiOrderResponse(
        paymentId = paymentId ?: throw Util.missingProperty("paymentId", "paymentId", reader),
        orderId = orderId ?: throw Util.missingProperty("orderId", "orderId", reader),
        nextAction = nextAction ?: throw Util.missingProperty("nextAction", "nextAction", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiOrderResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paymentId")
    paymentIdAdapter.toJson(writer, value.paymentId)
    writer.name("orderId")
    paymentIdAdapter.toJson(writer, value.orderId)
    writer.name("nextAction")
    nextActionAdapter.toJson(writer, value.nextAction)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiOrderResponse").append(')') }
}
