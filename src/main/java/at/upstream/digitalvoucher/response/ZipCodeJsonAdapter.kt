/*
 * Reads and writes ZipCode as a JSON object with the string members "name" and "value", and one
 * String adapter serves both. fromJson collects the fields by their options index, skips unknown
 * members and builds the object only after the closing brace. A missing or null member therefore
 * throws. toJson writes name first, then value.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated JSON adapter for [ZipCode].
 */
@Suppress("unused")
class ZipCodeJsonAdapter(moshi: Moshi) : JsonAdapter<ZipCode>() {
  /**
   * Index 0 is "name" and index 1 is "value", matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): ZipCode {
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // The first argument is the property name shown in the error, and the second is the JSON
        // member name.
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
            "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run after endObject, so members may appear in any order, and a repeated member
    // keeps its last value.
    return ZipCode(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  /**
   * Null input throws rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ZipCode?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ZipCode").append(')') }
}
