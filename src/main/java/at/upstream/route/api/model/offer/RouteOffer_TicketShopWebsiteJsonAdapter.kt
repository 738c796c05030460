/*
 * Reads and writes RouteOffer.TicketShopWebsite as a flat JSON object with required non-null
 * string fields provider and url. Its logic matches the plain website adapter except for the
 * target class, so the same JSON input decodes equally well with either one.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * data class TicketShopWebsite(
 *   override val provider: String,
 *   val url: String
 * ) : RouteOffer
 * ```
 */
class RouteOffer_TicketShopWebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<RouteOffer.TicketShopWebsite>() {
  /**
   * Index 0 is provider and 1 is url; selectName returns -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  override fun fromJson(reader: JsonReader): RouteOffer.TicketShopWebsite {
    var provider: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        // Both checks must pass: {"provider":"a"} ends the loop with url still null and throws at
        // construction.
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteOffer.TicketShopWebsite(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * Null is rejected instead of written; a non-null value becomes {"provider":...,"url":...} with
   * no type key.
   */
  override fun toJson(writer: JsonWriter, value: RouteOffer.TicketShopWebsite?) {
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
   * Capacity 50 = 21 prefix + 28 for RouteOffer.TicketShopWebsite + 1.
   */
  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("RouteOffer.TicketShopWebsite").append(')')
  }
}
