/*
 * Converts between JSON objects and ApiServerInvoiceError values for Moshi, using the keys
 * httpStatusCode, server, error, standardAddress and ptnovaAddress. On read, each key is matched
 * against a prebuilt options table and its value goes to a per-field adapter obtained from the
 * Moshi instance. The object is then built either through the plain constructor or through a
 * cached reflective constructor that fills in defaults. The first four fields are required and
 * cannot be null, while ptnovaAddress may be absent or null. On write, all five keys are emitted
 * in the same order from the object's properties.
 */
package at.upstream.salsa.api.services.entities.error

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiServerInvoiceErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiServerInvoiceError>() {
  /**
   * The order of keys here fixes the indices that selectName returns in fromJson, from 0 for
   * httpStatusCode to 4 for ptnovaAddress.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("httpStatusCode", "server",
      "error", "standardAddress", "ptnovaAddress")

  private val httpStatusCodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "httpStatusCode")

  private val serverAdapter: JsonAdapter<ApiServer> = moshi.adapter(ApiServer::class.java,
      emptySet(), "server")

  private val errorAdapter: JsonAdapter<ApiServerErrorBody> =
      moshi.adapter(ApiServerErrorBody::class.java, emptySet(), "error")

  private val standardAddressAdapter: JsonAdapter<ApiAddress> =
      moshi.adapter(ApiAddress::class.java, emptySet(), "standardAddress")

  /**
   * Declared nullable because a JSON null for ptnovaAddress is kept as null rather than rejected.
   */
  private val ptnovaAddressAdapter: JsonAdapter<ApiAddress?> =
      moshi.adapter(ApiAddress::class.java, emptySet(), "ptnovaAddress")

  /**
   * Cached reflective constructor, filled lazily on the first read that lacks ptnovaAddress;
   * volatile so that other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<ApiServerInvoiceError>? = null

  override fun fromJson(reader: JsonReader): ApiServerInvoiceError {
    var httpStatusCode: Int? = null
    var server: ApiServer? = null
    var error: ApiServerErrorBody? = null
    var standardAddress: ApiAddress? = null
    var ptnovaAddress: ApiAddress? = null
    // Bit mask of parameters with defaults; a cleared bit means the value was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> httpStatusCode = httpStatusCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "httpStatusCode", "httpStatusCode", reader)
        1 -> server = serverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server",
            "server", reader)
        2 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
            reader)
        3 -> standardAddress = standardAddressAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("standardAddress", "standardAddress", reader)
        4 -> {
          ptnovaAddress = ptnovaAddressAdapter.fromJson(reader)
          // Only bit 4 (0x10) tracks a field, so this turns -1 into 0xffffffef. Seeing the key at
          // all, even with a null value, counts as read.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when ptnovaAddress appeared. Each required field is still checked one by
    // one below, and a missing one throws.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ApiServerInvoiceError(
          httpStatusCode ?: throw Util.missingProperty("httpStatusCode", "httpStatusCode", reader),
          server ?: throw Util.missingProperty("server", "server", reader),
          error ?: throw Util.missingProperty("error", "error", reader),
          standardAddress ?: throw Util.missingProperty("standardAddress", "standardAddress",
              reader),
          ptnovaAddress)
    }
    // Otherwise use the synthetic constructor so missing values take their defaults
    val localConstructor: Constructor<ApiServerInvoiceError> = this.constructorRef ?:
        ApiServerInvoiceError::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        ApiServer::class.java, ApiServerErrorBody::class.java, ApiAddress::class.java,
        ApiAddress::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask is passed unchanged, so a still-set bit 4 tells the constructor to use
    // ptnovaAddress's default. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        httpStatusCode ?: throw Util.missingProperty("httpStatusCode", "httpStatusCode", reader),
        server ?: throw Util.missingProperty("server", "server", reader),
        error ?: throw Util.missingProperty("error", "error", reader),
        standardAddress ?: throw Util.missingProperty("standardAddress", "standardAddress",
            reader),
        ptnovaAddress,
        mask0,
        /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: ApiServerInvoiceError?) {
    // A null value is rejected here, so callers must wrap the adapter with nullSafe() to accept
    // it.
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
    writer.name("standardAddress")
    standardAddressAdapter.toJson(writer, value.standardAddress)
    writer.name("ptnovaAddress")
    ptnovaAddressAdapter.toJson(writer, value.ptnovaAddress)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the result: 21 for the prefix, 21 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ApiServerInvoiceError").append(')') }
}
