/*
 * Converts DetailBlock.ActionBlock.ActionItem to and from a JSON object with an optional icon, a
 * required title and a required action target. Each value is delegated to the Moshi adapter for
 * its type. The reader accepts any key order and ignores unknown names. A required field throws
 * either on an explicit null during the loop or on absence after it.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailBlock_ActionBlock_ActionItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DetailBlock.ActionBlock.ActionItem>() {
  /**
   * Indices 0, 1 and 2 in fromJson's when follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "title", "action")

  private val iconAdapter: JsonAdapter<DetailBlock.Icon?> = moshi.adapter<DetailBlock.Icon?>(DetailBlock.Icon::class.java,
      emptySet(), "icon")

  private val titleAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val actionAdapter: JsonAdapter<DetailBlock.ActionBlock.ActionTarget> =
      moshi.adapter<DetailBlock.ActionBlock.ActionTarget>(DetailBlock.ActionBlock.ActionTarget::class.java,
      emptySet(), "action")

  override fun fromJson(reader: JsonReader): DetailBlock.ActionBlock.ActionItem {
    reader.beginObject()
    var icon: DetailBlock.Icon? = null
    var title: String? = null
    var action: DetailBlock.ActionBlock.ActionTarget? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // icon may be null or missing; either way it stays null.
        0 -> icon = iconAdapter.fromJson(reader)
        1 -> title = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
            "action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the unknown value as well, keeping the reader on a name boundary.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"Open"} throws missingProperty for action, while
    // {"title":"Open","action":...} builds an item with a null icon.
    return DetailBlock.ActionBlock.ActionItem(
        icon = icon,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        action = action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DetailBlock.ActionBlock.ActionItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    iconAdapter.toJson(writer, value_.icon)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("action")
    actionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }

  /**
   * 56 is the length of "GeneratedJsonAdapter(DetailBlock.ActionBlock.ActionItem)": 21 + 34 + 1.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("DetailBlock.ActionBlock.ActionItem").append(')') }
}
