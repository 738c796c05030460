/*
 * Reads and writes ApiServerInvoiceDownloadError as a JSON object with httpStatusCode and error
 * keys. fromJson collects both values through adapters from the Moshi instance and skips unknown
 * keys. It fails if either value is null or absent. toJson writes both keys in that order.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiServerInvoiceDownloadErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiServerInvoiceDownloadError>() {
  /**
   * Index 0 is httpStatusCode and 1 is error, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("httpStatusCode", "error")

  private val httpStatusCodeAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "httpStatusCode")

  private val errorAdapter: JsonAdapter<ApiServerErrorBody> =
      moshi.adapter(ApiServerErrorBody::class.java, emptySet(), "error")

  override fun fromJson(reader: JsonReader): ApiServerInvoiceDownloadError {
    var httpStatusCode: Int? = null
    var error: ApiServerErrorBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null status code throws immediately; an absent one throws only after the loop.
        0 -> httpStatusCode = httpStatusCodeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("httpStatusCode", "httpStatusCode", reader)
        1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        -1 -> {
          // Unknown keys, such as a server object, are skipped so payloads with extra fields still
          // parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiServerInvoiceDownloadError(
        httpStatusCode = httpStatusCode ?: throw Util.missingProperty("httpStatusCode",
            "httpStatusCode", reader),
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiServerInvoiceDownloadError?) {
    // Writing null throws; wrap the adapter with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpStatusCode")
    httpStatusCodeAdapter.toJson(writer, value.httpStatusCode)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("ApiServerInvoiceDownloadError").append(')')
  }
}
