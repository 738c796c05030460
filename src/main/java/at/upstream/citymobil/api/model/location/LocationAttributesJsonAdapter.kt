/*
 * Converts LocationAttributes to and from a JSON object with the optional keys properties,
 * metaDescription and services. The two property lists share one list adapter, and services uses a
 * list-of-strings adapter. fromJson records the keys it saw in a bit mask. It then calls either
 * the plain constructor or the reflective defaults constructor, and toJson writes all three keys,
 * nulls included.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationAttributesJsonAdapter(moshi: Moshi) : JsonAdapter<LocationAttributes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("properties", "metaDescription",
      "services")

  /**
   * The type List<LocationAttributeProperty> is built at runtime with Types, because
   * List::class.java alone carries no element type.
   */
  private val nullableListOfLocationAttributePropertyAdapter:
      JsonAdapter<List<at.upstream.citymobil.api.model.location.LocationAttributeProperty?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, at.upstream.citymobil.api.model.location.LocationAttributeProperty::class.java),
      emptySet(), "properties")

  private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "services")

  @Volatile
  private var constructorRef: Constructor<LocationAttributes>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("LocationAttributes").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationAttributes {
    var properties: List<at.upstream.citymobil.api.model.location.LocationAttributeProperty?>? = null
    var metaDescription: List<at.upstream.citymobil.api.model.location.LocationAttributeProperty?>? = null
    var services: List<String?>? = null
    // Bits 0, 1 and 2 stand for properties, metaDescription and services, matching their indexes
    // in options, and each bit is cleared when its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          properties = nullableListOfLocationAttributePropertyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          metaDescription = nullableListOfLocationAttributePropertyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          services = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with its low three bits cleared, so only input that contains all three keys
    // takes the direct call. For example, a body holding just services leaves mask0 at 0xfffffffb,
    // with bits 0 and 1 still set. The defaults constructor then gives properties and
    // metaDescription their default null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LocationAttributes(
          properties = properties,
          metaDescription = metaDescription,
          services = services
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LocationAttributes> = this.constructorRef ?:
        LocationAttributes::class.java.getDeclaredConstructor(
        List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      // The lookup result is stored for reuse, so later calls skip getDeclaredConstructor; two
      // threads that race may each look it up once.
      this.constructorRef = it
    }
    // The arguments are the three lists, then the mask that marks which of them to default, then
    // null in the marker slot.
    return localConstructor.newInstance(
        properties,
        metaDescription,
        services,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationAttributes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("properties")
    nullableListOfLocationAttributePropertyAdapter.toJson(writer, value_.properties)
    writer.name("metaDescription")
    nullableListOfLocationAttributePropertyAdapter.toJson(writer, value_.metaDescription)
    writer.name("services")
    nullableListOfStringAdapter.toJson(writer, value_.services)
    writer.endObject()
  }
}
