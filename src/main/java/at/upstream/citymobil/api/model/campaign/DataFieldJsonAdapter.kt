/*
 * Converts DataField to and from a JSON object with the required string members key and value,
 * skipping any other members when reading.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DataFieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataField>() {
  /**
   * The index order here decides the branch numbers below: key is 0 and value is 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  /**
   * One string adapter serves both fields, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "key")

  override fun toString(): String = StringBuilder(31).append("GeneratedJsonAdapter(").append("DataField").append(')').toString()

  override fun fromJson(reader: JsonReader): DataField {
    var key: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        }
        1 -> {
          // A JSON null fails at once; the error names the property value_ with the JSON name
          // value.
          value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
        }
      }
    }
    reader.endObject()
    // If either member is missing, this throws after the whole object has been consumed; a
    // duplicate member keeps its last value.
    return DataField(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DataField?) {
    requireNotNull(value) {
      "value was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
