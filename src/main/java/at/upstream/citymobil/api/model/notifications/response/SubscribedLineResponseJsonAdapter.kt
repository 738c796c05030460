/*
 * Reads and writes SubscribedLineResponse as a JSON object with pushToken and lines. Each value
 * goes to an adapter that Moshi builds once in the constructor. The order of names in options
 * fixes the indexes that fromJson switches on: 0 is pushToken, 1 is lines and -1 is any other key.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscribedLineResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscribedLineResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "lines")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pushToken")

  private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Line::class.java), emptySet(), "lines")

  override fun toString(): String = "GeneratedJsonAdapter(" + "SubscribedLineResponse" + ")"

  override fun fromJson(reader: JsonReader): SubscribedLineResponse {
    var pushToken: String? = null
    // Empty default, so a body without lines still parses; an explicit null for lines throws
    // through unexpectedNull instead.
    var lines: List<Line> = listOf()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or absent pushToken simply stays null, with no error.
        0 -> pushToken = nullableStringAdapter.fromJson(reader)
        1 -> lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
            "lines", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubscribedLineResponse(
        pushToken = pushToken,
        lines = lines
    )
  }

  override fun toJson(writer: JsonWriter, value: SubscribedLineResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are written in a fixed order; how a null pushToken appears in the output depends
    // on the writer's null handling.
    writer.name("pushToken")
    nullableStringAdapter.toJson(writer, value.pushToken)
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value.lines)
    writer.endObject()
  }
}
