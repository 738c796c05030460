/*
 * Converts ContactInfo.Location to and from a JSON object with the keys title, address,
 * openingTimes, description and position. The constructor fetches the delegate adapters, including
 * one for the nested Position object, once from the supplied Moshi. fromJson collects values by
 * key index in any order and constructs the Location after endObject. It requires title, address
 * and position to be present and non-null. toJson writes all five keys in fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfo_LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactInfo.Location>() {
  /**
   * Positions 0 to 4 in this table match the when branches in fromJson, and position is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "address",
      "openingTimes", "description", "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java),
      emptySet(), "openingTimes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Position is parsed by whatever adapter Moshi supplies for that type, so the shape of its JSON
   * is defined there, not here.
   */
  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  override fun fromJson(reader: JsonReader): ContactInfo.Location {
    var title: String? = null
    var address: String? = null
    var openingTimes: List<OpeningTime>? = null
    var description: String? = null
    var position: Position? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys outside the five names select -1 and are skipped together with their values.
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        1 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        2 -> openingTimes = nullableListOfOpeningTimeAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        // Unlike openingTimes and description, position is non-null, so an explicit JSON null
        // fails immediately and an absent key fails after the object is closed.
        4 -> position = positionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"Shop","address":"Main St"} throws missingProperty for position, even
    // though both strings were read successfully.
    return ContactInfo.Location(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        openingTimes = openingTimes,
        description = description,
        position = position ?: throw Util.missingProperty("position", "position", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContactInfo.Location?) {
    // Only non-null values are accepted; for nullable fields, use nullSafe() on this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("openingTimes")
    nullableListOfOpeningTimeAdapter.toJson(writer, value_.openingTimes)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("position")
    // The nested Position is written as the value of the position key by its own adapter, before
    // the outer object is closed.
    positionAdapter.toJson(writer, value_.position)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("ContactInfo.Location").append(')')
  }
}
