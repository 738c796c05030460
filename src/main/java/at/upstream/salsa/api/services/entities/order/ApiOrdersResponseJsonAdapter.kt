/*
 * Converts ApiOrdersResponse to and from JSON, reading an orders list and an optional paging
 * object through adapters obtained from Moshi. fromJson records in a bit mask which defaulted
 * constructor parameters were actually present. If paging was present it calls the primary
 * constructor. If paging was absent it calls the Kotlin default-arguments constructor, found by
 * reflection and cached in a volatile field.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.paging.ApiPaging
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiOrdersResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiOrdersResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orders", "paging")

  private val ordersAdapter: JsonAdapter<List<ApiOrder>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiOrder::class.java), emptySet(),
          "orders")

  private val pagingAdapter: JsonAdapter<ApiPaging> = moshi.adapter(ApiPaging::class.java,
      emptySet(), "paging")

  @Volatile
  private var constructor: Constructor<ApiOrdersResponse>? = null

  override fun fromJson(reader: JsonReader): ApiOrdersResponse {
    var orders: List<ApiOrder>? = null
    var paging: ApiPaging? = null
    // Bits left set mark parameters whose Kotlin default applies. paging is parameter 1, so its
    // bit is 2.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orders = ordersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orders", "orders",
            reader)

        1 -> {
          paging = pagingAdapter.fromJson(reader)
          // The bit is cleared even for an explicit null, so a JSON null paging is passed through
          // as given rather than through the default.
          mask0 = mask0 and 2.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bit 2 cleared is -3, meaning paging was present and the primary constructor can take
    // every value.
    if (mask0 == -3) {
      return ApiOrdersResponse(
          orders = orders ?: throw Util.missingProperty("orders", "orders", reader),
          paging = paging
      )
    }
    // The reflective lookup runs once and is then reused. Concurrent first calls may each look it
    // up, and the last write is kept.
    val localConstructor: Constructor<ApiOrdersResponse> = this.constructor ?:
        ApiOrdersResponse::class.java.getDeclaredConstructor(List::class.java, ApiPaging::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructor = it
    }
    return localConstructor.newInstance(
        orders ?: throw Util.missingProperty("orders", "orders", reader), paging, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: ApiOrdersResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orders")
    ordersAdapter.toJson(writer, value.orders)
    writer.name("paging")
    pagingAdapter.toJson(writer, value.paging)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ApiOrdersResponse").append(')') }
}
