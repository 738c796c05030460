/*
 * Maps ApiCreateInvoiceResponse to and from a JSON object holding a single required string,
 * invoiceId. Unknown keys are skipped when reading, and writing emits only invoiceId.
 */
package at.upstream.salsa.api.services.entities.invoice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiCreateInvoiceResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiCreateInvoiceResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("invoiceId")

  private val invoiceIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "invoiceId")

  override fun fromJson(reader: JsonReader): ApiCreateInvoiceResponse {
    var invoiceId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for invoiceId and -1 for any other key. On -1 the name is not
      // consumed, so skipName must run before skipValue.
      when (reader.selectName(options)) {
        0 -> invoiceId = invoiceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invoiceId",
            "invoiceId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both a null value and a missing key end in an exception, so the constructor never receives
    // null.
    return ApiCreateInvoiceResponse(
        invoiceId ?: throw Util.missingProperty("invoiceId", "invoiceId", reader))
  }

  override fun toJson(writer: JsonWriter, value: ApiCreateInvoiceResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invoiceId")
    invoiceIdAdapter.toJson(writer, value.invoiceId)
    writer.endObject()
  }

  /**
   * Capacity 46 equals 21 prefix characters plus 24 for the type name plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ApiCreateInvoiceResponse").append(')') }
}
