/*
 * Converts Category to and from a JSON object with Moshi. fromJson collects the fields into locals
 * in any key order and builds the object only after endObject. toJson writes name and then id.
 * name must be present and not null, while id may be absent or null.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
  val options: JsonReader.Options = JsonReader.Options.of("name", "id")

  val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): Category {
    var name: String? = null
    var id: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, or -1 for an unlisted key, and it leaves that
      // name unread, so skipName must come before skipValue.
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> id = idAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"Roads","x":1} gives Category("Roads", null), while {"id":"7"} throws
    // missingProperty.
    return Category(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: Category?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * The capacity of 30 is 21 characters for the prefix, 8 for Category and 1 for the closing
   * bracket.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("Category").append(')')
  }
}
