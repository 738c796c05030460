/*
 * Maps UnsubscribeInfo to and from a JSON object with three string keys. One String adapter from
 * Moshi serves all three fields. Reading fills three nullable locals in whatever key order the
 * input has and skips unknown keys. Once the object closes, it throws for the first missing key in
 * declaration order. Writing emits the keys in declaration order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "ClassName",
    "DEPRECATION",
    "RedundantVisibilityModifier",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantSamConstructor",
    "PlatformExtensionReceiverOfInline",
)
class UnsubscribeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UnsubscribeInfo>() {
  /**
   * 37 = 21 for the prefix + 15 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UnsubscribeInfo").append(')')
    }

  /**
   * The position in this list is the index matched below: unsubscribeText 0, cancelText 1,
   * unsubscribeDialogText 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unsubscribeText",
      "cancelText", "unsubscribeDialogText")

  /**
   * Shared by all three fields because they have the same type and no qualifier annotations; the
   * field name passed is only the first field's.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "unsubscribeText")

  public override fun fromJson(reader: JsonReader): UnsubscribeInfo {
    var unsubscribeText: String? = null
    var cancelText: String? = null
    var unsubscribeDialogText: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty string is kept, and only JSON null is rejected. For
        // {"cancelText":"a","cancelText":"b"} the value ends as b.
        0 -> unsubscribeText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("unsubscribeText", "unsubscribeText", reader)
        1 -> cancelText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancelText",
            "cancelText", reader)
        2 -> unsubscribeDialogText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("unsubscribeDialogText", "unsubscribeDialogText", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run top to bottom, so if both cancelText and unsubscribeDialogText are missing,
    // the error names cancelText.
    val result = UnsubscribeInfo(
        unsubscribeText = unsubscribeText ?: throw Util.missingProperty("unsubscribeText", "unsubscribeText", reader),
        cancelText = cancelText ?: throw Util.missingProperty("cancelText", "cancelText", reader),
        unsubscribeDialogText = unsubscribeDialogText ?: throw Util.missingProperty("unsubscribeDialogText", "unsubscribeDialogText", reader)
    )
    return result
  }

  public override fun toJson(writer: JsonWriter, value: UnsubscribeInfo?) {
    // Null is refused outright; wrapping with nullSafe() lets a null be written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unsubscribeText")
    stringAdapter.toJson(writer, value.unsubscribeText)
    writer.name("cancelText")
    stringAdapter.toJson(writer, value.cancelText)
    writer.name("unsubscribeDialogText")
    stringAdapter.toJson(writer, value.unsubscribeDialogText)
    writer.endObject()
  }
}
