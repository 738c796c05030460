/*
 * Converts OpeningTime to and from JSON objects for Moshi. fromJson accepts names in any order
 * through the options table and skips unknown names. It uses a bit mask to record whether the
 * defaulted infoText was read. It then builds the object either through the plain constructor or
 * through the Kotlin synthetic defaults constructor, which it looks up by reflection and caches.
 * toJson writes all four fields in a fixed order. One int adapter and one string adapter, both
 * taken from the Moshi instance at construction, handle every field value.
 */
package at.upstream.citymobil.api.model.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class OpeningTimeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpeningTime>() {
  /**
   * The index of each name here is the branch number in fromJson: 0 is activeDays and 3 is
   * infoText. Reordering the names would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activeDays", "startTime",
      "endTime", "infoText")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "activeDays")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "startTime")

  /**
   * Caches the reflective constructor lookup. It is Volatile so a lookup made on one thread is
   * visible to others; if two threads race, the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OpeningTime>? = null

  override fun fromJson(reader: JsonReader): OpeningTime? {
    var activeDays: Int? = null
    var startTime: String? = null
    var endTime: String? = null
    var infoText: String? = null
    // Bit 3 stands for infoText, the only parameter with a default. A set bit tells the defaults
    // constructor to use the default value. Starting from -1 marks every parameter as defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          activeDays = intAdapter.fromJson(reader)
          if (activeDays == null) {
            throw Util.unexpectedNull("activeDays", "activeDays", reader)
          }
        }
        1 -> {
          startTime = stringAdapter.fromJson(reader)
          if (startTime == null) {
            throw Util.unexpectedNull("startTime", "startTime", reader)
          }
        }
        2 -> {
          endTime = stringAdapter.fromJson(reader)
          if (endTime == null) {
            throw Util.unexpectedNull("endTime", "endTime", reader)
          }
        }
        3 -> {
          infoText = stringAdapter.fromJson(reader)
          if (infoText == null) {
            throw Util.unexpectedNull("infoText", "infoText", reader)
          }
          // Clears bit 3, since 0xfffffff7 is -9 as an Int. The mask goes from -1 to -9, which
          // records that infoText was supplied.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next property,
          // so nested values are discarded whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -9 only when infoText was read, so the non-null assertion below cannot fail.
    // A missing required field still throws missingProperty on either path.
    if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OpeningTime(
          activeDays = activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
          startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          infoText = infoText!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          OpeningTime::class.java.getDeclaredConstructor(Int::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the synthetic constructor's signature: the four values, then the mask
      // with bit 3 still set so that the null infoText is replaced by its default, then null for
      // the marker parameter.
      return localConstructor.newInstance(
          activeDays ?: throw Util.missingProperty("activeDays", "activeDays", reader),
          startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          infoText,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: OpeningTime?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four fields are written unconditionally, so a defaulted infoText is still emitted and a
    // round trip keeps it.
    writer.beginObject()
    writer.name("activeDays")
    intAdapter.toJson(writer, value.activeDays)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("infoText")
    stringAdapter.toJson(writer, value.infoText)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("OpeningTime").append(')') }
}
