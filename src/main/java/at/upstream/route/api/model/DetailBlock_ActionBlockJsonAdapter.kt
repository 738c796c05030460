/*
 * Converts DetailBlock.ActionBlock to and from a JSON object with a required primaryAction and an
 * optional secondaryAction, each handled by the ActionItem adapter that Moshi supplies. Reading
 * collects both fields in any key order, skips unknown names and checks the required one
 * afterwards. Writing passes both names to the writer in order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailBlock_ActionBlockJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DetailBlock.ActionBlock>() {
  private val options: JsonReader.Options = JsonReader.Options.of("primaryAction",
      "secondaryAction")

  private val primaryActionAdapter: JsonAdapter<DetailBlock.ActionBlock.ActionItem> =
      moshi.adapter<DetailBlock.ActionBlock.ActionItem>(DetailBlock.ActionBlock.ActionItem::class.java,
      emptySet(), "primaryAction")

  /**
   * This is the same item type as primaryAction but declared nullable, so a JSON null or an absent
   * secondaryAction yields null instead of an error.
   */
  private val secondaryActionAdapter: JsonAdapter<DetailBlock.ActionBlock.ActionItem?> =
      moshi.adapter<DetailBlock.ActionBlock.ActionItem?>(DetailBlock.ActionBlock.ActionItem::class.java,
      emptySet(), "secondaryAction")

  override fun fromJson(reader: JsonReader): DetailBlock.ActionBlock {
    reader.beginObject()
    var primaryAction: DetailBlock.ActionBlock.ActionItem? = null
    var secondaryAction: DetailBlock.ActionBlock.ActionItem? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A primaryAction that is present but null fails here; an absent one fails later at
        // missingProperty.
        0 -> primaryAction = primaryActionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("primaryAction", "primaryAction", reader)
        1 -> secondaryAction = secondaryActionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unknown value so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DetailBlock.ActionBlock(
        primaryAction = primaryAction ?: throw Util.missingProperty("primaryAction",
        "primaryAction", reader),
        secondaryAction = secondaryAction
    )
  }

  override fun toJson(writer: JsonWriter, value_: DetailBlock.ActionBlock?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("primaryAction")
    primaryActionAdapter.toJson(writer, value_.primaryAction)
    writer.name("secondaryAction")
    secondaryActionAdapter.toJson(writer, value_.secondaryAction)
    writer.endObject()
  }

  /**
   * 45 is the length of "GeneratedJsonAdapter(DetailBlock.ActionBlock)": 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DetailBlock.ActionBlock").append(')') }
}
