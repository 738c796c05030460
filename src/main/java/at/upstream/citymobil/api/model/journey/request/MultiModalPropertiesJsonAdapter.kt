/*
 * Decodes and encodes MultiModalProperties as a JSON object with one optional string and five
 * optional integer fields. fromJson accepts the keys in any order and records in a bit mask which
 * ones were present. It then passes the values and the mask to the Kotlin default-argument
 * constructor, found by reflection, so absent keys take the class's own defaults. toJson writes
 * all six names in a fixed order. The cached constructor is the only state kept between calls.
 */
package at.upstream.citymobil.api.model.journey.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MultiModalPropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MultiModalProperties>() {
  /**
   * selectName returns the index of a matching name in this list, so this order must match the
   * numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "minDistance",
      "maxDistance", "maxDuration", "maxCost", "speed")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * One boxed Int adapter serves all five integer fields, so a JSON null decodes to null instead
   * of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "minDistance")

  /**
   * Looked up on the first decode and reused after that. It is volatile so a constructor stored by
   * one thread is visible to others, and concurrent first calls at worst repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MultiModalProperties>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MultiModalProperties").append(')') }

  public override fun fromJson(reader: JsonReader): MultiModalProperties {
    var type: String? = null
    var minDistance: Int? = null
    var maxDistance: Int? = null
    var maxDuration: Int? = null
    var maxCost: Int? = null
    var speed: Int? = null
    // A set bit i means parameter i was absent and should take its default, and starting at -1
    // sets every bit. For example, input with only type and speed clears bits 0 and 5, leaving
    // 0xffffffde.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, so the property becomes null rather than
          // its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          minDistance = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          maxDistance = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          maxDuration = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          maxCost = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          speed = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MultiModalProperties> = this.constructorRef ?:
        MultiModalProperties::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Passing null as the trailing marker selects the defaults constructor, which substitutes a
    // default for every parameter whose mask bit is still set.
    return localConstructor.newInstance(
        type,
        minDistance,
        maxDistance,
        maxDuration,
        maxCost,
        speed,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: MultiModalProperties?) {
    // Null values are rejected here. Wrapping the adapter with nullSafe() makes it write JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    // Null properties are still named. Whether the name and null actually appear depends on the
    // writer's serializeNulls setting.
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("minDistance")
    nullableIntAdapter.toJson(writer, value.minDistance)
    writer.name("maxDistance")
    nullableIntAdapter.toJson(writer, value.maxDistance)
    writer.name("maxDuration")
    nullableIntAdapter.toJson(writer, value.maxDuration)
    writer.name("maxCost")
    nullableIntAdapter.toJson(writer, value.maxCost)
    writer.name("speed")
    nullableIntAdapter.toJson(writer, value.speed)
    writer.endObject()
  }
}
