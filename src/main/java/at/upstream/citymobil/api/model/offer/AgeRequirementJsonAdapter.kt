/*
 * Maps AgeRequirement to and from a JSON object with the keys value and at. It uses Moshi's Int
 * adapter and whichever OffsetDateTime adapter the Moshi instance provides. value is mandatory,
 * and fromJson tracks it as nullable so it can tell an absent key from a present one.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class AgeRequirementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AgeRequirement>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "at")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "value")

  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "at")

  override fun toString(): String = "GeneratedJsonAdapter(" + "AgeRequirement" + ")"

  override fun fromJson(reader: JsonReader): AgeRequirement {
    // Null here means value has not been seen yet; the check at construction turns that into a
    // missing-property error, so {"at":null} fails.
    var value_: Int? = null
    var at: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for value throws at once, rather than counting as absent.
        0 -> value_ = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        1 -> at = nullableOffsetDateTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AgeRequirement(
        value = value_ ?: throw Util.missingProperty("value__", "value", reader),
        at = at
    )
  }

  override fun toJson(writer: JsonWriter, value: AgeRequirement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    intAdapter.toJson(writer, value.value)
    writer.name("at")
    nullableOffsetDateTimeAdapter.toJson(writer, value.at)
    writer.endObject()
  }
}
