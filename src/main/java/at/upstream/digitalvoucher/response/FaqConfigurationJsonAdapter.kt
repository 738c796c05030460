/*
 * Converts a FaqConfiguration to and from a JSON object with three required strings: imageUrl,
 * imageContentDescription and faqUrl. fromJson collects them in any order through the options
 * table, skips unknown keys, and builds the object only after the closing brace. toJson writes the
 * three keys back in that fixed order. A single String adapter handles all three fields.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FaqConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<FaqConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl",
      "imageContentDescription", "faqUrl")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "imageUrl")

  public override fun fromJson(reader: JsonReader): FaqConfiguration {
    var imageUrl: String? = null
    var imageContentDescription: String? = null
    var faqUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0, 1 or 2 by the position of the name in options, so reordering the
      // Options.of arguments means renumbering these branches to match.
      when (reader.selectName(options)) {
        0 -> {
          imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "imageUrl", reader)
        }
        1 -> {
          imageContentDescription = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("imageContentDescription", "imageContentDescription", reader)
        }
        2 -> {
          faqUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("faqUrl", "faqUrl",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in parameter order, so an object holding only faqUrl reports
    // imageUrl as missing.
    return FaqConfiguration(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        imageContentDescription = imageContentDescription ?: throw
            Util.missingProperty("imageContentDescription", "imageContentDescription", reader),
        faqUrl = faqUrl ?: throw Util.missingProperty("faqUrl", "faqUrl", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FaqConfiguration?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("imageContentDescription")
    stringAdapter.toJson(writer, value.imageContentDescription)
    writer.name("faqUrl")
    stringAdapter.toJson(writer, value.faqUrl)
    writer.endObject()
  }

  /**
   * 38 is the length of GeneratedJsonAdapter(FaqConfiguration): 21 + 16 + 1.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FaqConfiguration").append(')') }
}
