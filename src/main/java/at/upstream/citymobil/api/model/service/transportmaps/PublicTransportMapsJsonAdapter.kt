/*
 * Reads and writes PublicTransportMaps as a JSON object with the single required key
 * publicTransportMaps. Moshi builds a list adapter that decodes each element with the adapter for
 * PublicTransportMap. So a missing or null required field in any element fails the whole read.
 */
package at.upstream.citymobil.api.model.service.transportmaps

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PublicTransportMapsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PublicTransportMaps>() {
  /**
   * Only index 0 is defined; every other name selects -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("publicTransportMaps")

  /**
   * Moshi builds this list adapter from the element type.
   */
  private val listOfPublicTransportMapAdapter: JsonAdapter<List<PublicTransportMap>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      PublicTransportMap::class.java), emptySet(), "publicTransportMaps")

  /**
   * 41 = 21 for "GeneratedJsonAdapter(" + 19 for the class name + 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PublicTransportMaps").append(')') }

  override fun fromJson(reader: JsonReader): PublicTransportMaps {
    var publicTransportMaps: List<PublicTransportMap>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null list is rejected, while an empty array [] is accepted.
        0 -> publicTransportMaps = listOfPublicTransportMapAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("publicTransportMaps", "publicTransportMaps", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping lets extra top-level keys coexist with the list.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Throws when the key never appeared, so {} is not a valid input.
    return PublicTransportMaps(
        publicTransportMaps = publicTransportMaps ?: throw
            Util.missingProperty("publicTransportMaps", "publicTransportMaps", reader)
    )
  }

  /**
   * The list is written as a JSON array, with each element encoded by the element adapter.
   */
  override fun toJson(writer: JsonWriter, value_: PublicTransportMaps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("publicTransportMaps")
    listOfPublicTransportMapAdapter.toJson(writer, value_.publicTransportMaps)
    writer.endObject()
  }
}
