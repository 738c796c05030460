/*
 * Reads and writes RouteOffer.Website as a flat JSON object with required non-null string fields
 * provider and url, ignoring every other key.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * data class Website(
 *   override val provider: String,
 *   val url: String
 * ) : RouteOffer
 * ```
 */
class RouteOffer_WebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<RouteOffer.Website>() {
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "url")

  /**
   * A single String adapter, obtained once from Moshi, decodes and encodes both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  override fun fromJson(reader: JsonReader): RouteOffer.Website {
    var provider: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A field seen twice keeps its last value, since each match simply reassigns the local.
      when (reader.selectName(options)) {
        0 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the full value, so nested objects or arrays under unknown keys do
          // not derail the loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked only after endObject, once every key has been read.
    return RouteOffer.Website(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteOffer.Website?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * Capacity 40 = 21 + 18 for RouteOffer.Website + 1.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("RouteOffer.Website").append(')')
  }
}
