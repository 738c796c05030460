/*
 * Converts Block.Partner to and from a JSON object with two required keys, pictogram and text,
 * each handled by an adapter obtained from the Moshi instance. fromJson accepts the keys in any
 * order and skips unknown ones, and toJson always writes both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Block_PartnerJsonAdapter(moshi: Moshi) : JsonAdapter<Block.Partner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pictogram", "text")

  private val pictogramAdapter: JsonAdapter<Block.Pictogram> =
      moshi.adapter(Block.Pictogram::class.java, kotlin.collections.emptySet(),
      "pictogram")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "text")

  public override fun fromJson(reader: JsonReader): Block.Partner {
    var pictogram: Block.Pictogram? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed, which is then
      // skipped together with its value; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here, while a key that never appears fails only after
          // endObject, in the missingProperty check.
          pictogram = pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictogram", "pictogram",
              reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        }
      }
    }
    reader.endObject()
    return Block.Partner(
      pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
      text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Block.Partner?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("pictogram")
    pictogramAdapter.toJson(writer, value_.pictogram)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 characters for the prefix, 13 for the class name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("Block.Partner").append(')')
  }
}
