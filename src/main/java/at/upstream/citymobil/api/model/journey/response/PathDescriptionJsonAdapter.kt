/*
 * Converts PathDescription to and from JSON objects with the keys text, encodedPolyline and
 * manoeuvre. fromJson accepts keys in any order and records which ones appeared in a bit mask. It
 * then builds the object through the default-argument constructor, so absent keys get the class
 * defaults. toJson writes all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PathDescriptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PathDescription>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "encodedPolyline",
      "manoeuvre")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "text")

  private val nullableEnumTurnManeuverAdapter: JsonAdapter<EnumTurnManeuver?> =
      moshi.adapter<EnumTurnManeuver?>(EnumTurnManeuver::class.java, emptySet(), "manoeuvre")

  @Volatile
  private var constructorRef: Constructor<PathDescription>? = null

  public override fun fromJson(reader: JsonReader): PathDescription? {
    var text: String? = null
    var encodedPolyline: String? = null
    var manoeuvre: EnumTurnManeuver? = null
    // Bit i stays set while parameter i is absent: bit 0 is text, bit 1 encodedPolyline and bit 2
    // manoeuvre. A present key clears its bit even when its value is null. For example, if only
    // text is present the mask is 0xFFFFFFFE, so the other two fields take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          encodedPolyline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          manoeuvre = nullableEnumTurnManeuverAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is looked up once and cached. Two threads racing on the first call may each
    // look it up, which only repeats work. The parameter order must match the class's property
    // order and the mask bit positions.
    val localConstructor: Constructor<PathDescription> = this.constructorRef ?:
        PathDescription::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, EnumTurnManeuver::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      text,
      encodedPolyline,
      manoeuvre,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: PathDescription?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("encodedPolyline")
    nullableStringAdapter.toJson(writer, value.encodedPolyline)
    writer.name("manoeuvre")
    nullableEnumTurnManeuverAdapter.toJson(writer, value.manoeuvre)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length: 21 for the prefix, 15 for the name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(")
      append("PathDescription")
      append(')')
    }
}
