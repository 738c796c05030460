/*
 * Converts OfferTerms to and from a JSON object with termsUrlDE and termsUrlEN, reading and
 * writing both through one shared nullable String adapter. Neither key is required, so {} parses
 * to an OfferTerms with two nulls.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OfferTermsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OfferTerms>() {
  private val options: JsonReader.Options = JsonReader.Options.of("termsUrlDE", "termsUrlEN")

  /**
   * One adapter serves both fields because they share the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "termsUrlDE")

  override fun toString(): String = "GeneratedJsonAdapter(" + "OfferTerms" + ")"

  override fun fromJson(reader: JsonReader): OfferTerms {
    var termsUrlDE: String? = null
    var termsUrlEN: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An absent or null value leaves the field null, since no required check applies here.
        0 -> termsUrlDE = nullableStringAdapter.fromJson(reader)
        1 -> termsUrlEN = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OfferTerms(
        termsUrlDE = termsUrlDE,
        termsUrlEN = termsUrlEN
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferTerms?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always written in a fixed order, DE before EN.
    writer.name("termsUrlDE")
    nullableStringAdapter.toJson(writer, value.termsUrlDE)
    writer.name("termsUrlEN")
    nullableStringAdapter.toJson(writer, value.termsUrlEN)
    writer.endObject()
  }
}
