/*
 * Converts TicketShopOutage to and from a JSON object with the keys start, end, title, message and
 * type. The sub-adapters are fetched once from the Moshi instance when the adapter is built, then
 * reused on every call. fromJson accepts the keys in any order and skips names it does not know.
 * Keys that are absent or null leave their field null. toJson writes all five names in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.OffsetDateTime

class TicketShopOutageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TicketShopOutage>() {
  /**
   * fromJson branches on the index of each name in this list, so 0–4 must stay in this order to
   * match the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end", "title",
      "message", "type")

  /**
   * The last argument only names the property in error messages; this one adapter decodes both
   * start and end.
   */
  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

  /**
   * Built as a parameterized Map<String, String> so each value is read as a string; title and
   * message share it.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), emptySet(), "title")

  private val nullableOutageTypeAdapter: JsonAdapter<TicketShopOutage.OutageType?> =
      moshi.adapter(TicketShopOutage.OutageType::class.java, emptySet(), "type")

  /**
   * The capacity of 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for the class name,
   * and 1 for ')'.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TicketShopOutage").append(')') }

  override fun fromJson(reader: JsonReader): TicketShopOutage {
    var start: OffsetDateTime? = null
    var end: OffsetDateTime? = null
    var title: Map<String, String>? = null
    var message: Map<String, String>? = null
    var type: TicketShopOutage.OutageType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for any other name.
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a JSON null simply stores null.
        0 -> start = nullableOffsetDateTimeAdapter.fromJson(reader)
        1 -> end = nullableOffsetDateTimeAdapter.fromJson(reader)
        2 -> title = nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> message = nullableMapOfStringStringAdapter.fromJson(reader)
        4 -> type = nullableOutageTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is checked for presence here, so even an empty object {} yields an all-null instance.
    return TicketShopOutage(
        start = start,
        end = end,
        title = title,
        message = message,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value_: TicketShopOutage?) {
    // Null is rejected here; writing a null outage requires the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    nullableOffsetDateTimeAdapter.toJson(writer, value_.start)
    writer.name("end")
    nullableOffsetDateTimeAdapter.toJson(writer, value_.end)
    writer.name("title")
    nullableMapOfStringStringAdapter.toJson(writer, value_.title)
    writer.name("message")
    nullableMapOfStringStringAdapter.toJson(writer, value_.message)
    writer.name("type")
    nullableOutageTypeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
