/*
 * Converts CustomerAddress.FieldOption to and from a JSON object with the string keys id and name,
 * using one non-null String adapter for both.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CustomerAddress_FieldOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerAddress.FieldOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CustomerAddress.FieldOption").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomerAddress.FieldOption {
    // Both start empty, matching the class defaults, so an absent key gives an empty string rather
    // than an error.
    var id: String? = ""
    var name: String? = ""
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key throws instead of falling back to the empty
        // default.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CustomerAddress.FieldOption(
        id = id ?: "",
        name = name ?: ""
    )
  }

  override fun toJson(writer: JsonWriter, value_: CustomerAddress.FieldOption?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
    // Both keys are always written, since neither property can be null.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
