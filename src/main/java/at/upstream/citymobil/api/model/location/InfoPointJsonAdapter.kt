/*
 * Converts InfoPoint values to and from a JSON object with the keys feature, title, openingHours
 * and lines. Each value is handed to a child adapter that is fetched once from the supplied Moshi.
 * Reading gathers the values into nullable locals and builds the InfoPoint only after the object
 * closes, so every key is required and none may be null.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InfoPointJsonAdapter(moshi: Moshi) : JsonAdapter<InfoPoint>() {
  /**
   * selectName returns a key's position in this list, from feature at 0 to lines at 3, or -1 for
   * any other key, and that result picks the branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feature", "title",
      "openingHours", "lines")

  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java, emptySet(),
      "feature")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java),
      emptySet(), "openingHours")

  private val listOfLineAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
      "lines")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): InfoPoint {
    reader.beginObject()
    var feature: Feature? = null
    var title: String? = null
    var openingHours: List<OpeningTime>? = null
    var lines: List<Line>? = null
    // A key repeated in the input overwrites its earlier value, because each branch just reassigns
    // its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once, while an absent key is caught only after the
        // loop.
        0 -> feature = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feature",
            "feature", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> openingHours = listOfOpeningTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("openingHours", "openingHours", reader)
        3 -> lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines", "lines",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, and missingProperty names that
    // key in the thrown error.
    return InfoPoint(
        feature = feature ?: throw Util.missingProperty("feature", "feature", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        openingHours = openingHours ?: throw Util.missingProperty("openingHours", "openingHours",
        reader),
        lines = lines ?: throw Util.missingProperty("lines", "lines", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InfoPoint?) {
    // Null is refused rather than written as JSON null, so a caller that needs nulls wraps this
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feature")
    featureAdapter.toJson(writer, value_.feature)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("openingHours")
    listOfOpeningTimeAdapter.toJson(writer, value_.openingHours)
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }

  /**
   * The capacity 31 is the exact length of GeneratedJsonAdapter(InfoPoint): a 21-character prefix,
   * 9 characters for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("InfoPoint").append(')')
  }
}
