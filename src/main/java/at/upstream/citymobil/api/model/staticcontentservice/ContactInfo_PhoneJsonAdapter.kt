/*
 * Converts ContactInfo.Phone to and from a JSON object with the keys title, number, openingTimes
 * and description. The constructor fetches the delegate adapters once from the supplied Moshi.
 * fromJson matches keys by index in any order, keeps the last value of any repeated key and skips
 * unknown keys. It builds the Phone after endObject. toJson writes the four keys in a fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ContactInfo_PhoneJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ContactInfo.Phone>() {
  /**
   * The JSON key here is number, not address, and its index 1 feeds the number branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "number",
      "openingTimes", "description")

  /**
   * Used for both title and number, and each of them must be a non-null string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableListOfOpeningTimeAdapter: JsonAdapter<List<OpeningTime>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OpeningTime::class.java),
      emptySet(), "openingTimes")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): ContactInfo.Phone {
    var title: String? = null
    var number: String? = null
    var openingTimes: List<OpeningTime>? = null
    var description: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        // A JSON null for number throws unexpectedNull at once, instead of waiting for the
        // missing-property check after the loop.
        1 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "number", reader)
        2 -> openingTimes = nullableListOfOpeningTimeAdapter.fromJson(reader)
        // Description stays null when the key is absent or its value is null, and it is never
        // required.
        3 -> description = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"title":"Hotline","number":"123","extra":1} yields a Phone with null
    // openingTimes and description; the extra key was skipped in the loop.
    return ContactInfo.Phone(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        openingTimes = openingTimes,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value_: ContactInfo.Phone?) {
    // Writing null throws here; the nullSafe() wrapper is what emits a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("number")
    stringAdapter.toJson(writer, value_.number)
    writer.name("openingTimes")
    nullableListOfOpeningTimeAdapter.toJson(writer, value_.openingTimes)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ContactInfo.Phone").append(')')
  }
}
