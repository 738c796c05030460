/*
 * Reads and writes a LayoutDefForm as a JSON object with name and fields keys, using Moshi
 * adapters obtained once at construction. Parsing accepts both keys in any order and skips unknown
 * keys. It fails if either value is null or absent. Writing always emits both keys.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LayoutDefFormJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutDefForm>() {
  /**
   * The position in this list is what selectName returns, so 0 means name and 1 means fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "fields")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val listOfLayoutDefFieldAdapter: JsonAdapter<List<LayoutDefField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefField::class.java),
      emptySet(), "fields")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LayoutDefForm").append(')')
    }

  override fun fromJson(reader: JsonReader): LayoutDefForm {
    var name: String? = null
    var fields: List<LayoutDefField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        1 -> fields = listOfLayoutDefFieldAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fields", "fields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys can only be detected here, after endObject, because keys may arrive in any
    // order.
    return LayoutDefForm(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LayoutDefForm?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("fields")
    listOfLayoutDefFieldAdapter.toJson(writer, value.fields)
    writer.endObject()
  }
}
