/*
 * Converts ErrorResponse.Server to and from a JSON object whose only key, "time", is required and
 * non-null. Its OffsetDateTime value is read and written by an adapter taken from the Moshi
 * instance at construction.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class ErrorResponse_ServerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse.Server>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val timeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
      emptySet(), "time")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): ErrorResponse.Server {
    reader.beginObject()
    var time: OffsetDateTime? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // A JSON null for "time" throws here, while a missing "time" throws only after endObject
          // below. Either way the result is an exception, never a Server without a time.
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
    return ErrorResponse.Server(
        time = time ?: throw Util.missingProperty("time", "time", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse.Server?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    timeAdapter.toJson(writer, value.time)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 for the prefix, 20 for "ErrorResponse.Server" and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ErrorResponse.Server").append(')')
  }
}
