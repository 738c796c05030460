/*
 * Converts ZipCodeResponse to and from a JSON object whose single member "zipCodes" is an array.
 * Each element goes through the ZipCode adapter that Moshi supplies for the parameterized List
 * type. fromJson ignores other members and requires "zipCodes" to be present and non-null. toJson
 * writes the list back under the same name.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated JSON adapter for [ZipCodeResponse].
 */
@Suppress("unused")
class ZipCodeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ZipCodeResponse>() {
  /**
   * There is only one known name, so selectName returns 0 for it and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("zipCodes")

  /**
   * Built from List<ZipCode>, so Moshi looks up the ZipCode adapter for each element.
   */
  private val zipCodesAdapter: JsonAdapter<List<ZipCode>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ZipCode::class.java), emptySet(),
      "zipCodes")

  override fun fromJson(reader: JsonReader): ZipCodeResponse {
    var zipCodes: List<ZipCode>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty JSON array gives an empty list, while a JSON null throws.
        0 -> zipCodes = zipCodesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zipCodes",
            "zipCodes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the member never appeared, zipCodes is still null and missingProperty throws.
    return ZipCodeResponse(
        zipCodes = zipCodes ?: throw Util.missingProperty("zipCodes", "zipCodes", reader)
    )
  }

  /**
   * Null input throws rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ZipCodeResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zipCodes")
    zipCodesAdapter.toJson(writer, value_.zipCodes)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ZipCodeResponse").append(')') }
}
