/*
 * Converts a Location to and from a JSON object in which every key is optional and may be null.
 * fromJson makes no null or presence checks, unlike the other adapters here: an absent key and a
 * JSON null both leave the property null. The value stored in longitude is read and written under
 * the JSON key long.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
  private val options: JsonReader.Options = JsonReader.Options.of("address", "zipCode", "city", "lat",
      "long")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "address")

  /**
   * The boxed Double type is requested so that a JSON null reads as null, where an adapter for
   * primitive double would fail.
   */
  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter<Double>(Double::class.javaObjectType, emptySet(), "lat")

  public override fun fromJson(reader: JsonReader): Location {
    var address: String? = null
    var zipCode: String? = null
    var city: String? = null
    var lat: Double? = null
    var long: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader)
        1 -> zipCode = stringAdapter.fromJson(reader)
        2 -> city = stringAdapter.fromJson(reader)
        3 -> lat = doubleAdapter.fromJson(reader)
        // The local is named long to match the key and is passed to the constructor as longitude.
        4 -> long = doubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Location(
        address = address,
        zipCode = zipCode,
        city = city,
        lat = lat,
        longitude = long
    )
  }

  public override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    // A null property still goes through writer.name and the adapter, which writes a JSON null;
    // whether the key appears in the output depends on the writer's serializeNulls setting.
    stringAdapter.toJson(writer, value.address)
    writer.name("zipCode")
    stringAdapter.toJson(writer, value.zipCode)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("lat")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("long")
    doubleAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }
}
