/*
 * Reads and writes RouteOffer.TicketShopApp as a JSON object whose one field, provider, must be
 * present and non-null.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * data class TicketShopApp(
 *   override val provider: String
 * ) : RouteOffer
 * ```
 */
class RouteOffer_TicketShopAppJsonAdapter(moshi: Moshi) : JsonAdapter<RouteOffer.TicketShopApp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("provider")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  override fun fromJson(reader: JsonReader): RouteOffer.TicketShopApp {
    var provider: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Only provider is recognised and every other key, such as a type marker, is skipped, so {}
      // reaches the missing-property check and throws.
      when (reader.selectName(options)) {
        // An explicit null fails here, while an absent key fails later at construction; a repeated
        // key keeps the last value.
        0 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteOffer.TicketShopApp(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteOffer.TicketShopApp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is {"provider":...} alone, with no type string.
    writer.beginObject()
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.endObject()
  }

  /**
   * Capacity 46 is the label length: 21 + 24 for RouteOffer.TicketShopApp + 1.
   */
  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("RouteOffer.TicketShopApp").append(')')
  }
}
