/*
 * Converts JourneyData to and from a JSON object with keys from, to, requestDate and
 * arrivalDeparture. Each value is handed to an adapter obtained from the given Moshi instance.
 * fromJson reads keys in any order into local nullable variables, skips unknown keys and builds
 * the object only after the closing brace. toJson writes all four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class JourneyDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JourneyData>() {
  /**
   * The order of the keys here fixes the indices selectName returns in fromJson: 0 is from, 1 is
   * to, 2 is requestDate and 3 is arrivalDeparture.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("from", "to", "requestDate",
      "arrivalDeparture")

  /**
   * One adapter serves both from and to, and it may return null, so a JSON null leaves that
   * feature null without an error.
   */
  private val nullableFeatureAdapter: JsonAdapter<Feature?> =
      moshi.adapter(Feature::class.java, emptySet(), "from")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "requestDate")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "arrivalDeparture")

  /**
   * The capacity of 33 is the exact length of the result, "GeneratedJsonAdapter(" at 21 plus
   * "JourneyData" at 11 plus ")" at 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("JourneyData").append(')')
  }

  override fun fromJson(reader: JsonReader): JourneyData {
    var from: Feature? = null
    var to: Feature? = null
    var requestDate: OffsetDateTime? = null
    var arrivalDeparture: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = nullableFeatureAdapter.fromJson(reader)
        1 -> to = nullableFeatureAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails at once and reports the key and the
        // reader path.
        2 -> requestDate = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requestDate", "requestDate", reader)
        3 -> arrivalDeparture = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "arrivalDeparture", "arrivalDeparture", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's value must be consumed as well, so the next selectName call lands on
          // a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is only detected here, after the whole object has been
    // read. A key that appears twice keeps its last value.
    return JourneyData(
        from = from,
        to = to,
        requestDate = requestDate ?: throw Util.missingProperty("requestDate", "requestDate",
            reader),
        arrivalDeparture = arrivalDeparture ?: throw Util.missingProperty("arrivalDeparture",
            "arrivalDeparture", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: JourneyData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    nullableFeatureAdapter.toJson(writer, value_.from)
    writer.name("to")
    nullableFeatureAdapter.toJson(writer, value_.to)
    writer.name("requestDate")
    offsetDateTimeAdapter.toJson(writer, value_.requestDate)
    writer.name("arrivalDeparture")
    stringAdapter.toJson(writer, value_.arrivalDeparture)
    writer.endObject()
  }
}
