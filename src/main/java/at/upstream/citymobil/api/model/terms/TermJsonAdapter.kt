/*
 * Reads and writes Term as a JSON object with five required keys: id, label, url, effectiveDate
 * and type. fromJson passes each known key to the matching adapter. It throws unexpectedNull for
 * an explicit null, throws missingProperty for an absent key and skips unknown keys. consent and
 * consentDate are never read or written, so a parsed Term gets their constructor defaults, false
 * and null. Because every serialized property is required, no mask or reflective constructor is
 * needed. toJson writes the five keys in a fixed order.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate

class TermJsonAdapter(moshi: Moshi) : JsonAdapter<Term>() {
  /**
   * Indices 0 to 4 follow this order; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "url", "effectiveDate",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

  /**
   * LocalDate is handled by whatever adapter the given Moshi instance supplies for that type.
   */
  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter<LocalDate>(LocalDate::class.java, emptySet(),
      "effectiveDate")

  private val typeAdapter: JsonAdapter<Term.Type> = moshi.adapter<Term.Type>(Term.Type::class.java, emptySet(), "type")

  override fun fromJson(reader: JsonReader): Term {
    reader.beginObject()
    var id: String? = null
    var label: String? = null
    var url: String? = null
    var effectiveDate: LocalDate? = null
    var type: Term.Type? = null
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        3 -> effectiveDate = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("effectiveDate",
            "effectiveDate", reader)
        4 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with id, label, effectiveDate and type but no url throws missingProperty
    // for url before any Term is built.
    return Term(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        effectiveDate = effectiveDate ?: throw Util.missingProperty("effectiveDate", "effectiveDate", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Term?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("effectiveDate")
    localDateAdapter.toJson(writer, value_.effectiveDate)
    writer.name("type")
    // consent and consentDate are left out, so they do not survive a JSON round trip.
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Term").append(')') }
}
