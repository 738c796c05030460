/*
 * Reads and writes Sort as a JSON object for Moshi. It decodes the known keys with delegate
 * adapters and tracks present keys in a bitmask. Absent keys are filled from the class defaults
 * through a reflected constructor that is cached after first use.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SortJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Sort>() {
  /**
   * Key positions here match the when branches and the mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "coordinate", "vao")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "city")

  private val nullableFeatureAdapter: JsonAdapter<Feature?> =
      moshi.adapter(Feature::class.java, emptySet(), "coordinate")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "vao")

  @Volatile
  private var constructorRef: Constructor<Sort>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Sort").append(')') }

  override fun fromJson(reader: JsonReader): Sort {
    reader.beginObject()
    var city: String? = null
    var coordinate: Feature? = null
    var vao: Boolean? = null
    // Bits 0 to 2 stand for city, coordinate and vao; each stays set until its key is read, even
    // when the value read is null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          city = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          coordinate = this.nullableFeatureAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          vao = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits are cleared, so all three keys appeared and the plain
    // constructor suffices. If only "city" was sent, the mask is 0xfffffffe.
    if (mask0 == 0xfffffff8.toInt()) {
      return Sort(
          city = city,
          coordinate = coordinate,
          vao = vao
      )
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The looked-up signature is the three properties, then the int mask and the marker, as
        // Kotlin emits for constructors with defaults.
        localConstructor = Sort::class.java.getDeclaredConstructor(String::class.java,
            Feature::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Set mask bits make the constructor use the declared null default for those parameters.
      return localConstructor.newInstance(city, coordinate, vao, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Sort?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are always written; null values are left to the writer's null handling.
    writer.beginObject()
    writer.name("city")
    this.nullableStringAdapter.toJson(writer, value_.city)
    writer.name("coordinate")
    this.nullableFeatureAdapter.toJson(writer, value_.coordinate)
    writer.name("vao")
    this.nullableBooleanAdapter.toJson(writer, value_.vao)
    writer.endObject()
  }
}
