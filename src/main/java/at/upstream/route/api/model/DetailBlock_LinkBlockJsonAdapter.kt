/*
 * Converts DetailBlock.LinkBlock to and from a JSON object in which only url is required, while
 * label and icon may be null or absent. Reading gathers the three fields in any order and skips
 * unknown names. Writing passes label, url and icon to the writer in that order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailBlock_LinkBlockJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DetailBlock.LinkBlock>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "url", "icon")

  /**
   * Declared nullable, so a missing or null label never fails the parse.
   */
  private val labelAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "label")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "url")

  private val iconAdapter: JsonAdapter<DetailBlock.Icon?> = moshi.adapter<DetailBlock.Icon?>(DetailBlock.Icon::class.java,
      emptySet(), "icon")

  override fun fromJson(reader: JsonReader): DetailBlock.LinkBlock {
    reader.beginObject()
    var label: String? = null
    var url: String? = null
    var icon: DetailBlock.Icon? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> label = labelAdapter.fromJson(reader)
        // {"url":null} throws here, whereas {"label":"Info"} without url throws missingProperty
        // after endObject.
        1 -> url = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> icon = iconAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown value so the reader sits at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DetailBlock.LinkBlock(
        label = label,
        url = url ?: throw Util.missingProperty("url", "url", reader),
        icon = icon
    )
  }

  override fun toJson(writer: JsonWriter, value_: DetailBlock.LinkBlock?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    labelAdapter.toJson(writer, value_.label)
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.name("icon")
    iconAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }

  /**
   * 43 is the length of "GeneratedJsonAdapter(DetailBlock.LinkBlock)": 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DetailBlock.LinkBlock").append(')') }
}
