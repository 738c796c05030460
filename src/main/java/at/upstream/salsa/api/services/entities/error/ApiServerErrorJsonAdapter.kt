/*
 * Reads and writes ApiServerError as a JSON object with httpStatusCode, server and error keys.
 * Each value is parsed by an adapter obtained from the Moshi instance at construction, so the
 * nested server and error objects go through their own adapters. No field has a default, so
 * parsing fails unless all three keys are present and non-null. Writing emits the keys in that
 * fixed order.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiServerErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiServerError>() {
  /**
   * Positions 0, 1 and 2 map to the when branches in fromJson; unknown keys yield -1 and are
   * skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("httpStatusCode", "server",
      "error")

  private val httpStatusCodeAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "httpStatusCode")

  private val serverAdapter: JsonAdapter<ApiServer> =
      moshi.adapter(ApiServer::class.java, emptySet(), "server")

  private val errorAdapter: JsonAdapter<ApiServerErrorBody> =
      moshi.adapter(ApiServerErrorBody::class.java, emptySet(), "error")

  override fun fromJson(reader: JsonReader): ApiServerError {
    // A null local marks a key as not yet seen; a repeated key simply overwrites the earlier
    // value.
    var httpStatusCode: Int? = null
    var server: ApiServer? = null
    var error: ApiServerErrorBody? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once, while an absent key only fails after the loop with a
        // missing-property error.
        0 -> httpStatusCode = httpStatusCodeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("httpStatusCode", "httpStatusCode", reader)
        1 -> server = serverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server",
            reader)
        2 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiServerError(
        httpStatusCode = httpStatusCode ?: throw Util.missingProperty("httpStatusCode",
            "httpStatusCode", reader),
        server = server ?: throw Util.missingProperty("server", "server", reader),
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiServerError?) {
    // Null is rejected rather than written as JSON null unless the adapter is wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("httpStatusCode")
    httpStatusCodeAdapter.toJson(writer, value.httpStatusCode)
    writer.name("server")
    serverAdapter.toJson(writer, value.server)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("ApiServerError").append(')')
  }
}
