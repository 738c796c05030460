/*
 * Converts ErrorResponse.Field to and from a JSON object with the keys "name" and "error". Both
 * keys are required and non-null. The Moshi instance passed in supplies a String adapter and an
 * ErrorResponse.Error adapter once, at construction, and fromJson and toJson hand each value to
 * them. Reading matches keys against a fixed options table and skips unknown keys. It checks for
 * missing keys only after the object closes.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ErrorResponse_FieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse.Field>() {
  /**
   * Order matters: selectName returns 0 for "name" and 1 for "error", and the branches in fromJson
   * rely on those positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "error")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val errorAdapter: JsonAdapter<ErrorResponse.Error> =
      moshi.adapter(ErrorResponse.Error::class.java, emptySet(), "error")

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): ErrorResponse.Field {
    reader.beginObject()
    var name: String? = null
    var error: ErrorResponse.Error? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          // An explicit JSON null fails here at once, and a repeated key overwrites the earlier
          // value.
          0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
              reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    return ErrorResponse.Field(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorResponse.Field?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  /**
   * The capacity 41 is the exact length: 21 for the prefix, 19 for "ErrorResponse.Field" and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ErrorResponse.Field").append(')')
  }
}
