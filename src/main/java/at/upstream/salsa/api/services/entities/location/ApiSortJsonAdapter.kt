/*
 * Converts ApiSort to and from a JSON object with the keys city, coordinate and vao, handing each
 * value to the adapter Moshi supplies for its type. fromJson reads the keys in any order and
 * records in a bitmask which ones were present. If all three were present, it calls the normal
 * constructor. Otherwise it calls Kotlin's defaults constructor by reflection, which fills each
 * missing property with its declared default. That constructor is looked up once and then cached
 * in a volatile field.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "UNCHECKED_CAST")
class ApiSortJsonAdapter(moshi: Moshi) : JsonAdapter<ApiSort>() {
  /**
   * The key order here fixes the indexes that selectName returns: 0 is city, 1 is coordinate, 2 is
   * vao.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("city", "coordinate", "vao")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(), "city"
  )

  private val featureAdapter: JsonAdapter<ApiFeature?> = moshi.adapter(
    ApiFeature::class.java,
    emptySet(), "coordinate"
  )

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
    Boolean::class.javaObjectType,
    emptySet(), "vao"
  )

  /**
   * This field is null until the first call to fromJson that has a missing key. Two threads
   * calling at the same time may each look the constructor up, and each then stores an equivalent
   * one.
   */
  @Volatile
  private var constructor: Constructor<ApiSort>? = null

  /**
   * A capacity of 29 equals the length of the resulting text, 21 + 7 + 1 characters.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("ApiSort").append(')')
  }

  override fun fromJson(reader: JsonReader): ApiSort {
    var city: String? = null
    var coordinate: ApiFeature? = null
    var vao: Boolean? = null
    // The mask starts as all ones. Reading property n clears bit n, even when the JSON value is
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
           city = stringAdapter.fromJson(reader)
           mask0 = mask0 and (1.inv())
        }
        1 -> {
           coordinate = featureAdapter.fromJson(reader)
           mask0 = mask0 and (2.inv())
        }
        2 -> {
           vao = booleanAdapter.fromJson(reader)
           mask0 = mask0 and (4.inv())
        }
        -1 -> {

          // A key not in options is dropped together with its value, whatever shape that value
          // has.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A cleared bit marks a property read from JSON; any set bit means defaults are needed.
    return if (mask0 == 0xFFFFFFF8.toInt()) {

      ApiSort(
        city,
        coordinate,
        vao
      )
    } else {

      // The parameter types must match ApiSort's constructor order. They are followed by the int
      // mask and the marker type that identify Kotlin's defaults constructor.
      val localConstructor = this.constructor
      ?: ApiSort::class.java.getDeclaredConstructor(
          String::class.java,
          ApiFeature::class.java,
          Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        .also { this.constructor = it }
      // For {"city":"x"} the mask is 0xFFFFFFFE. Bits 1 and 2 stay set, so coordinate and vao take
      // their defaults.
      localConstructor.newInstance(
        city,
        coordinate,
        vao,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ApiSort?) {
    if (value_ == null) {
      // A null value is rejected rather than written, so callers that need null output must use
      // the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("coordinate")
    featureAdapter.toJson(writer, value_.coordinate)
    writer.name("vao")
    booleanAdapter.toJson(writer, value_.vao)
    writer.endObject()
  }
}
