/*
 * Converts ApiActionAfterOrder to and from a JSON object with Moshi. fromJson reads keys in any
 * order and passes each known key to one of three delegate adapters, storing the result in a local
 * variable. It skips unknown keys and builds the object when the JSON object closes. toJson writes
 * all five properties in a fixed order through the same delegates. Only type is mandatory; the
 * other four fields may be missing or null.
 */
package at.upstream.salsa.api.services.entities.order

import app.orders.ActionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiActionAfterOrderJsonAdapter(moshi: Moshi) : JsonAdapter<ApiActionAfterOrder>() {
  /**
   * Indices here must match the when branches in fromJson, with 0 for type through 4 for
   * redirectRequired.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "checkoutId",
      "redirectUrl", "paymentMeansRequired", "redirectRequired")

  private val typeAdapter: JsonAdapter<ActionType> = moshi.adapter(ActionType::class.java,
      emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "checkoutId")

  /**
   * The boxed Boolean class is requested so the nullable Boolean? fields can be read and written.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "paymentMeansRequired")

  override fun fromJson(reader: JsonReader): ApiActionAfterOrder {
    var type: ActionType? = null
    var checkoutId: String? = null
    var redirectUrl: String? = null
    var paymentMeansRequired: Boolean? = null
    var redirectRequired: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for type fails here, while a missing type key fails later, when the object
        // is built.
        0 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        1 -> checkoutId = stringAdapter.fromJson(reader)
        2 -> redirectUrl = stringAdapter.fromJson(reader)
        3 -> paymentMeansRequired = booleanAdapter.fromJson(reader)
        4 -> redirectRequired = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiActionAfterOrder(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        checkoutId = checkoutId,
        redirectUrl = redirectUrl,
        paymentMeansRequired = paymentMeansRequired,
        redirectRequired = redirectRequired
    )
  }

  override fun toJson(writer: JsonWriter, value_: ApiActionAfterOrder?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("checkoutId")
    stringAdapter.toJson(writer, value_.checkoutId)
    writer.name("redirectUrl")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("paymentMeansRequired")
    booleanAdapter.toJson(writer, value_.paymentMeansRequired)
    writer.name("redirectRequired")
    booleanAdapter.toJson(writer, value_.redirectRequired)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length: 21 characters for the prefix, 19 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ApiActionAfterOrder").append(')')
  }
}
