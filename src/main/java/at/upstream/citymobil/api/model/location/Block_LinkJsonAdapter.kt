/*
 * Converts Block.Link to and from JSON with Moshi, reading pictogram through the enum adapter and
 * label and url through string adapters. pictogram and url are required: a JSON null fails at
 * once, and an absent key fails after the object is closed. label may be missing or null. The
 * inherited type field is not part of the JSON.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

internal class Block_LinkJsonAdapter : JsonAdapter<Block.Link> {
  public constructor(moshi: Moshi) : super() {
    options = JsonReader.Options.of("pictogram", "label", "url")
    pictogramAdapter = moshi.adapter<Block.Pictogram>(Block.Pictogram::class.java, emptySet(),
        "pictogram")
    nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "label")
    // Typed as non-null, so the read below pairs it with an unexpectedNull check.
    stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")
  }

  private val options: JsonReader.Options

  private val pictogramAdapter: JsonAdapter<Block.Pictogram>

  private val nullableStringAdapter: JsonAdapter<String?>

  private val stringAdapter: JsonAdapter<String>

  override fun fromJson(reader: JsonReader): Block.Link {
    var pictogram: Block.Pictogram? = null
    var label: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pictogram = pictogramAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "pictogram", "pictogram", reader)
        1 -> label = nullableStringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Link's constructor has no default values, so no bit mask is tracked and every argument is
    // passed directly.
    return Block.Link(
        pictogram = pictogram ?: throw Util.missingProperty("pictogram", "pictogram", reader),
        label = label,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * All three names go to the writer in a fixed order; with serializeNulls off, Moshi's writer
   * drops a null label together with its name.
   */
  override fun toJson(writer: JsonWriter, value_: Block.Link?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pictogram")
    pictogramAdapter.toJson(writer, value_.pictogram)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Block.Link)"
}
