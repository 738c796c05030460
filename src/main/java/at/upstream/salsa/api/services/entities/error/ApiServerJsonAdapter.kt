/*
 * Reads and writes ApiServer as a JSON object with one required key, time, whose OffsetDateTime
 * value is handled by the adapter Moshi supplies for that type. Other keys are skipped on read.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class ApiServerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiServer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val timeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
      emptySet(), "time")

  override fun fromJson(reader: JsonReader): ApiServer {
    var time: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for time throws at once, while an absent key is caught after the loop by
        // missingProperty.
        0 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiServer(
        time ?: throw Util.missingProperty("time", "time", reader))
  }

  override fun toJson(writer: JsonWriter, value: ApiServer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }

  /**
   * 31 is the length of the result: 21 prefix characters, 9 for ApiServer and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiServer").append(')') }
}
