/*
 * Reads and writes ApiInvoice as a JSON object with keys id, status, orderId, invoiceLocation,
 * standardAddress and ptnovaAddress. One string adapter serves the three text fields, and one
 * address adapter serves both addresses. Every constructor parameter has a default, so on read
 * each key found clears its bit in a mask. That mask then decides between the plain constructor
 * and a cached reflective one that applies defaults. No key is required: an absent key never
 * throws, while a JSON null for the status field or any of the three string fields does.
 */
package at.upstream.salsa.api.services.entities.invoice

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiInvoiceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiInvoice>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "orderId",
      "invoiceLocation", "standardAddress", "ptnovaAddress")

  /**
   * Shared by id, orderId and invoiceLocation, so all three are read and written the same way.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val statusAdapter: JsonAdapter<ApiInvoice.InvoiceStatus> =
      moshi.adapter(ApiInvoice.InvoiceStatus::class.java, emptySet(), "status")

  private val addressAdapter: JsonAdapter<ApiAddress> = moshi.adapter(ApiAddress::class.java,
      emptySet(), "standardAddress")

  @Volatile
  private var constructorRef: Constructor<ApiInvoice>? = null

  override fun fromJson(reader: JsonReader): ApiInvoice {
    var id: String? = null
    var status: ApiInvoice.InvoiceStatus? = null
    var orderId: String? = null
    var invoiceLocation: String? = null
    var standardAddress: ApiAddress? = null
    var ptnovaAddress: ApiAddress? = null
    // Bit mask of parameters with defaults; a cleared bit means the value was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Bits 0 to 5 follow the key order. For example, reading id and status clears bits 0 and
          // 1, turning -1 into 0xfffffffc.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
              "orderId", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          invoiceLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "invoiceLocation", "invoiceLocation", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // Unlike the four fields above, a null here is stored as is and still counts as read.
          standardAddress = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          ptnovaAddress = addressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, so it means every key was present. The casts
    // below hold because bits 0 to 3 are only cleared after a non-null read.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiInvoice(
          id as String,
          status as ApiInvoice.InvoiceStatus,
          orderId as String,
          invoiceLocation as String,
          standardAddress,
          ptnovaAddress)
    }
    // Otherwise use the synthetic constructor so missing values take their defaults
    val localConstructor: Constructor<ApiInvoice> = this.constructorRef ?:
        ApiInvoice::class.java.getDeclaredConstructor(String::class.java,
        ApiInvoice.InvoiceStatus::class.java, String::class.java, String::class.java,
        ApiAddress::class.java, ApiAddress::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Fields that were not read arrive as null with their bit still set. For example, a body
    // without status gives 0xffffffc2, and the constructor substitutes the default for status.
    return localConstructor.newInstance(
        id,
        status,
        orderId,
        invoiceLocation,
        standardAddress,
        ptnovaAddress,
        mask0,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * Writes keys in the same order as the options table, using the shared adapters for the repeated
   * types.
   */
  override fun toJson(writer: JsonWriter, value: ApiInvoice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("orderId")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("invoiceLocation")
    stringAdapter.toJson(writer, value.invoiceLocation)
    writer.name("standardAddress")
    addressAdapter.toJson(writer, value.standardAddress)
    writer.name("ptnovaAddress")
    addressAdapter.toJson(writer, value.ptnovaAddress)
    writer.endObject()
  }

  /**
   * 32 is the exact length: 21 prefix characters, 10 for ApiInvoice and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ApiInvoice").append(')') }
}
