/*
 * Serializes StationAttributes to and from JSON for Moshi, with all three nullable counts going
 * through one shared Int adapter. fromJson records the keys it saw in a bitmask. Only when a key
 * is missing does it reach for the reflected default-arguments constructor, which it caches in
 * constructorRef.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StationAttributesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StationAttributes>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("availableVehicles", "availableSlots", "totalSlots")

  /**
   * Shared by all three count fields, since each is a nullable Int.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "availableVehicles")


  @Volatile
  private var constructorRef: Constructor<StationAttributes>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StationAttributes").append(')') }

  override fun fromJson(reader: JsonReader): StationAttributes {
    reader.beginObject()
    var availableVehicles: Int? = null
    var availableSlots: Int? = null
    var totalSlots: Int? = null
    // Starts with every bit set; reading availableVehicles, availableSlots or totalSlots clears
    // bit 0, 1 or 2, including when the JSON value is null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          availableVehicles = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          availableSlots = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          totalSlots = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // A mask of 0xfffffff8 means all three keys were present. Missing "totalSlots" leaves
    // 0xfffffffc and takes the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      return StationAttributes(
          availableVehicles = availableVehicles,
          availableSlots = availableSlots,
          totalSlots = totalSlots
      )
    } else {
      // The elvis expression reuses the cached constructor and otherwise looks it up and stores
      // it, which has the same effect as the null check used in the other adapters.
      val localConstructor: Constructor<StationAttributes> = this.constructorRef ?:
          StationAttributes::class.java.getDeclaredConstructor(Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Parameters whose mask bits are still set receive the class default of null; the final null
      // fills the marker slot.
      return localConstructor.newInstance(availableVehicles, availableSlots, totalSlots, mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: StationAttributes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all three counts in declaration order, passing nulls on to the writer unchanged.
    writer.beginObject()
    writer.name("availableVehicles")
    this.nullableIntAdapter.toJson(writer, value_.availableVehicles)
    writer.name("availableSlots")
    this.nullableIntAdapter.toJson(writer, value_.availableSlots)
    writer.name("totalSlots")
    this.nullableIntAdapter.toJson(writer, value_.totalSlots)
    writer.endObject()
  }
}
