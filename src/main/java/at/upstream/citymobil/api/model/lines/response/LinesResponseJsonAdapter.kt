/*
 * Converts LinesResponse to and from JSON with Moshi, handing the array to a List<Line> adapter
 * built from a parameterized type. Reading accepts only the lines name and skips all others. It
 * fails if lines is absent or explicitly null.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

internal class LinesResponseJsonAdapter : JsonAdapter<LinesResponse> {
  public constructor(moshi: Moshi) : super() {
    options = JsonReader.Options.of("lines")
    listOfLineAdapter = moshi.adapter<List<Line>>(Types.newParameterizedType(List::class.java,
        Line::class.java), emptySet(), "lines")
  }

  private val options: JsonReader.Options

  private val listOfLineAdapter: JsonAdapter<List<Line>>

  override fun fromJson(reader: JsonReader): LinesResponse {
    var lines: List<Line>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, and an absent key is rejected after the loop; if
        // the key repeats, the last value wins.
        0 -> lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
            "lines", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinesResponse(
        lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LinesResponse)"
}
