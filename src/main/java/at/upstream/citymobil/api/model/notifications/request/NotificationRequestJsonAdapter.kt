/*
 * Serialises NotificationRequest as a JSON object with a single "lines" array, and delegates each
 * element to whatever adapter Moshi supplies for Line. Reading needs the key to appear with a
 * non-null value, ignores unknown keys and uses the last value when "lines" is repeated. Writing
 * never omits the key.
 */
package at.upstream.citymobil.api.model.notifications.request

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 *
 */
internal class NotificationRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lines")

  /**
   * The "lines" argument is the property name Moshi reports if it cannot build an adapter for
   * List<Line>.
   */
  private val listOfLineAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
      "lines")

  override fun fromJson(reader: JsonReader): NotificationRequest {
    reader.beginObject()
    var lines: List<Line>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // unexpectedNull covers "lines": null, while missingProperty below covers an absent key.
          lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines",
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
    return NotificationRequest(
        lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: NotificationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }

  /**
   * 41 equals the length of "GeneratedJsonAdapter(NotificationRequest)": 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NotificationRequest").append(')')
    }
}
