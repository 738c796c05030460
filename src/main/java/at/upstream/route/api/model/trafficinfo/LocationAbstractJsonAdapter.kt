/*
 * Converts LocationAbstract to and from a JSON object with Moshi. Each value is kept in a local
 * until endObject, so keys may arrive in any order and a repeated key keeps its last value.
 * Unknown keys are skipped whole. toJson always writes id and then name, and it passes a null name
 * on to nameAdapter.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationAbstractJsonAdapter(moshi: Moshi) : JsonAdapter<LocationAbstract>() {
  val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun fromJson(reader: JsonReader): LocationAbstract {
    var id: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws unexpectedNull at once, while a missing id is only
        // detected after the loop, as missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LocationAbstract(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationAbstract?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * The capacity of 38 is 21 characters for the prefix, 16 for the class name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("LocationAbstract").append(')')
  }
}
