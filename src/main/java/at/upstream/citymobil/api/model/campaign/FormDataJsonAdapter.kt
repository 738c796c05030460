/*
 * Converts FormData to and from a JSON object whose only recognised member, dataFields, is an
 * array of DataField objects; other members are skipped when reading.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FormDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataFields")

  /**
   * Asks Moshi for an adapter of List<DataField>, so each array element is read and written by
   * whatever adapter Moshi supplies for DataField.
   */
  private val listOfDataFieldAdapter: JsonAdapter<List<DataField>> =
      moshi.adapter<List<DataField>>(Types.newParameterizedType(List::class.java, DataField::class.java),
      emptySet(), "dataFields")

  override fun toString(): String = StringBuilder(30).append("GeneratedJsonAdapter(").append("FormData").append(')').toString()

  override fun fromJson(reader: JsonReader): FormData {
    var dataFields: List<DataField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An empty array is accepted as an empty list, but null for dataFields fails at once,
          // and a missing dataFields fails after the object closes.
          dataFields = listOfDataFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataFields",
              "dataFields", reader)
        }
      }
    }
    reader.endObject()
    return FormData(
        dataFields = dataFields ?: throw Util.missingProperty("dataFields", "dataFields", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FormData?) {
    requireNotNull(value) {
      "value was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("dataFields")
    listOfDataFieldAdapter.toJson(writer, value.dataFields)
    writer.endObject()
  }
}
