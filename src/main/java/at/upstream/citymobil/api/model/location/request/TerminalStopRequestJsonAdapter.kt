/*
 * Converts TerminalStopRequest to and from a JSON object that has one required string field,
 * externalId. When reading, it walks the object's names and matches each against the options
 * table. It fills externalId and skips any other name together with its value. When writing, it
 * emits only that one field.
 */
package at.upstream.citymobil.api.model.location.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TerminalStopRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TerminalStopRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("externalId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "externalId")

  override fun fromJson(reader: JsonReader): TerminalStopRequest {
    reader.beginObject()
    var externalId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for externalId fails here at once, instead of being treated as an absent
          // key; if the key repeats, the last value read wins.
          externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalId",
              "externalId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object never contained externalId, this throws a missing-property error, so an empty
    // object {} is rejected.
    return TerminalStopRequest(
        externalId = externalId ?: throw Util.missingProperty("externalId", "externalId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TerminalStopRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalId")
    stringAdapter.toJson(writer, value_.externalId)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TerminalStopRequest").append(')') }
}
