/*
 * Reads and writes LocationAttributeProperty as a JSON object whose six string keys may each be
 * missing or null. fromJson clears one bit of a mask for each key it sees. If all six keys were
 * seen it calls the ordinary constructor; otherwise it calls the Kotlin defaults constructor
 * through reflection, so absent keys take their declared defaults. toJson always writes all six
 * keys, nulls included.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationAttributePropertyJsonAdapter(moshi: Moshi) : JsonAdapter<LocationAttributeProperty>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description", "name",
      "value", "type", "category")

  /**
   * One nullable adapter serves every field, because all six fields share the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Holds the defaults constructor after its first reflective lookup, and is volatile so that a
   * value stored by one thread is seen by the others.
   */
  @Volatile
  private var constructorRef: Constructor<LocationAttributeProperty>? = null

  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("LocationAttributeProperty").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationAttributeProperty {
    var title: String? = null
    var description: String? = null
    var name: String? = null
    var value: String? = null
    var type: String? = null
    var category: String? = null
    // Starts with every bit set, and bit i is cleared when the key at options index i is read,
    // even if its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with its low six bits cleared, which happens only when all six keys
    // appeared. For example, input with only title and name gives 0xfffffffa, so the reflective
    // path runs instead.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LocationAttributeProperty(
          title = title,
          description = description,
          name = name,
          value = value,
          type = type,
          category = category
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LocationAttributeProperty> = this.constructorRef ?:
        LocationAttributeProperty::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      // Caching the constructor here means reflection runs only on the first call that needs it.
      this.constructorRef = it
    }
    // Passes the six values, then the mask, whose still-set bits tell the constructor which
    // parameters take their defaults, then null for the marker argument.
    return localConstructor.newInstance(
        title,
        description,
        name,
        value,
        type,
        category,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationAttributeProperty?) {
    // Null is refused here; wrap the adapter with nullSafe() to write it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.endObject()
  }
}
