/*
 * Converts an OfferRequest to and from a JSON object holding one providerId string. Reading
 * matches each name against a single option and skips any other name together with its value.
 * providerId must be present and non-null, or reading throws. Writing emits exactly that one
 * field.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferRequestJsonAdapter(moshi: Moshi) : JsonAdapter<OfferRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("providerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "providerId")

  /**
   * The capacity 34 is the exact length of the text: 21 characters of prefix, 12 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("OfferRequest").append(')') }

  override fun fromJson(reader: JsonReader): OfferRequest {
    var providerId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            providerId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("providerId", "providerId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If providerId appears more than once, the last value read is kept.
    return OfferRequest(
        providerId = providerId ?: throw Util.missingProperty("providerId", "providerId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("providerId")
    stringAdapter.toJson(writer, value.providerId)
    writer.endObject()
  }
}
