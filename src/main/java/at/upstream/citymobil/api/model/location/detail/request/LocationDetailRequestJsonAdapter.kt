/*
 * Converts LocationDetailRequest to and from JSON with two optional properties, "externalIds" and
 * "realtime", each read by its own nullable Moshi adapter. fromJson walks the object, skips
 * unknown names, and clears one mask bit per property it reads. The final mask decides between the
 * plain constructor and the cached synthetic defaults constructor. toJson writes both names in a
 * fixed order, handing null values to the nullable adapters.
 */
package at.upstream.citymobil.api.model.location.detail.request

import at.upstream.citymobil.api.model.location.Realtime

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class LocationDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDetailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("externalIds", "realtime")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "externalIds")

  private val nullableRealtimeAdapter: JsonAdapter<Realtime?> = moshi.adapter(Realtime::class.java, emptySet(),
      "realtime")

  @Volatile
  private var constructorRef: Constructor<LocationDetailRequest>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LocationDetailRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationDetailRequest {
    var externalIds: List<String>? = null
    var realtime: Realtime? = null
    // Bit 0 tracks externalIds and bit 1 tracks realtime; each is cleared once its name has been
    // read, even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          externalIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          realtime = nullableRealtimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. If only "externalIds" arrives, the mask stays
    // 0xfffffffe, so the code takes the reflective branch and the class default fills realtime.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      LocationDetailRequest(
          externalIds = externalIds,
          realtime = realtime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<LocationDetailRequest> = this.constructorRef ?:
          LocationDetailRequest::class.java.getDeclaredConstructor(List::class.java,
          Realtime::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      // The argument order must match the parameter types given to getDeclaredConstructor: both
      // properties, then the mask, then the marker slot passed as null.
      localConstructor.newInstance(
          externalIds,
          realtime,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationDetailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalIds")
    nullableListOfStringAdapter.toJson(writer, value_.externalIds)
    writer.name("realtime")
    nullableRealtimeAdapter.toJson(writer, value_.realtime)
    writer.endObject()
  }
}
