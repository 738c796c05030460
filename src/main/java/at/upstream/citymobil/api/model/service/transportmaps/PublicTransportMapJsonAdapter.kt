/*
 * Reads and writes PublicTransportMap as a JSON object whose three string fields are all required.
 * One String adapter from Moshi serves all three keys. Reading fails in two ways: a key whose
 * value is null throws at once, and a key that never appears throws after the object ends. Unknown
 * keys are skipped.
 */
package at.upstream.citymobil.api.model.service.transportmaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTransportMapJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicTransportMap>() {
  /**
   * Indices 0–2 of these names drive the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileUrl", "thumbnailUrl",
      "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fileUrl")

  /**
   * 40 = 21 for "GeneratedJsonAdapter(" + 18 for the class name + 1 for ')'.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PublicTransportMap").append(')') }

  override fun fromJson(reader: JsonReader): PublicTransportMap {
    var fileUrl: String? = null
    var thumbnailUrl: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Util.unexpectedNull builds a JsonDataException naming the property and the reader path.
        // An explicit "fileUrl": null fails here, before the object is finished.
        0 -> fileUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileUrl",
            "fileUrl", reader)
        1 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "thumbnailUrl", "thumbnailUrl", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards any nested value under an unknown name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The still-null locals mark keys that never appeared. For example, {"title":"x"} fails on
    // fileUrl first, because it is checked first.
    return PublicTransportMap(
        fileUrl = fileUrl ?: throw Util.missingProperty("fileUrl", "fileUrl", reader),
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  /**
   * Null input throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: PublicTransportMap?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileUrl")
    stringAdapter.toJson(writer, value_.fileUrl)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
