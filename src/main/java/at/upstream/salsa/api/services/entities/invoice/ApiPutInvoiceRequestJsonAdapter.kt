/*
 * Converts ApiPutInvoiceRequest to and from a JSON object with keys useStandardAddress and
 * address. Reading fills two locals from per-field adapters and skips unknown keys. It then calls
 * the constructor directly, since neither parameter has a default. Writing emits both keys in that
 * order.
 */
package at.upstream.salsa.api.services.entities.invoice

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiPutInvoiceRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiPutInvoiceRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("useStandardAddress", "address")

  private val useStandardAddressAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "useStandardAddress")

  private val addressAdapter: JsonAdapter<ApiAddress?> = moshi.adapter(ApiAddress::class.java,
      emptySet(), "address")

  override fun fromJson(reader: JsonReader): ApiPutInvoiceRequest {
    var useStandardAddress: Boolean? = null
    var address: ApiAddress? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for the flag throws at once, and an absent flag throws after the loop.
        0 -> useStandardAddress = useStandardAddressAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("useStandardAddress", "useStandardAddress", reader)
        // A null value and an absent key both leave address null, which the constructor accepts.
        1 -> address = addressAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiPutInvoiceRequest(
        useStandardAddress ?: throw Util.missingProperty("useStandardAddress", "useStandardAddress",
            reader),
        address)
  }

  /**
   * Rejects a null value with a NullPointerException instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ApiPutInvoiceRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("useStandardAddress")
    useStandardAddressAdapter.toJson(writer, value.useStandardAddress)
    writer.name("address")
    addressAdapter.toJson(writer, value.address)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 prefix characters, 20 for ApiPutInvoiceRequest and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ApiPutInvoiceRequest").append(')') }
}
