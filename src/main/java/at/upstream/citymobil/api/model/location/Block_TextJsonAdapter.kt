/*
 * Converts Block.Text to and from a JSON object in which pictogram is required and title and
 * description are optional strings. Keys may arrive in any order, unknown keys are skipped, and
 * toJson writes all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class Block_TextJsonAdapter(moshi: Moshi) : JsonAdapter<Block.Text>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pictogram", "title", "description")

  private val pictogramAdapter: JsonAdapter<Block.Pictogram> =
      moshi.adapter(Block.Pictogram::class.java, kotlin.collections.emptySet(),
      "pictogram")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "title")

  public override fun fromJson(reader: JsonReader): Block.Text {
    var pictogram: Block.Pictogram? = null
    var title: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Unlike title and description, pictogram rejects an explicit null here, and its absence
          // is reported by missingProperty after endObject.
          pictogram = pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pictogram", "pictogram",
              reader)
        }
        1 -> {
          // One shared nullable adapter serves both title and description, so an absent key and an
          // explicit null both leave the field null with no error.
          title = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return Block.Text(
      pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
      title = title,
      description = description
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Block.Text?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("pictogram")
    pictogramAdapter.toJson(writer, value_.pictogram)
    writer.name("title")
    // A null title or description is passed to the writer as null, and whether its name appears in
    // the output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Block.Text").append(')')
  }
}
