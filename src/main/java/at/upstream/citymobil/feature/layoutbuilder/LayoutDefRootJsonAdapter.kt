/*
 * Maps a LayoutDefRoot to and from a JSON object whose only known key is forms. Unlike the form
 * adapter, it accepts an absent or null forms value and yields a null list.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LayoutDefRootJsonAdapter(moshi: Moshi) : JsonAdapter<LayoutDefRoot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forms")

  private val listOfLayoutDefFormAdapter: JsonAdapter<List<LayoutDefForm>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefForm::class.java),
      emptySet(), "forms")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LayoutDefRoot").append(')')
    }

  override fun fromJson(reader: JsonReader): LayoutDefRoot {
    var forms: List<LayoutDefForm>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here is kept as null rather than rejected, which matches the nullable forms
        // property.
        0 -> forms = listOfLayoutDefFormAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject needs every key to have been consumed, and the skip branch does this for unknown
    // keys.
    reader.endObject()
    return LayoutDefRoot(
        forms = forms
    )
  }

  override fun toJson(writer: JsonWriter, value: LayoutDefRoot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The forms key is always written, even when the list is null.
    writer.beginObject()
    writer.name("forms")
    listOfLayoutDefFormAdapter.toJson(writer, value.forms)
    writer.endObject()
  }
}
