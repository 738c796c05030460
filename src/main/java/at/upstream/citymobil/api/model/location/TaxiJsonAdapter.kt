/*
 * Converts JSON objects to Taxi and back through Moshi, handling one nullable Boolean property
 * named "time". fromJson matches each name against the options table, skips unknown names, and
 * records in a bit mask which properties were present. It then calls the normal constructor if
 * everything was supplied, or else the synthetic defaults constructor, which it looks up once and
 * caches. toJson writes the "time" name and passes the value, null included, to the Boolean
 * adapter.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class TaxiJsonAdapter(moshi: Moshi) : JsonAdapter<Taxi>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "time")

  @Volatile
  private var constructorRef: Constructor<Taxi>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Taxi").append(')')
  }

  override fun fromJson(reader: JsonReader): Taxi {
    var time: Boolean? = null
    // Starts with every bit set, and reading a property clears its bit. Reading "time" gives -1
    // and 0xfffffffe = 0xfffffffe, so bit 0 clear means "time" appeared.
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
          time = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null for "time" still clears the bit, so it counts as supplied; only an
    // absent "time" leaves bit 0 set and lets Taxi's own default apply.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Taxi(
          time = time
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Taxi> = this.constructorRef ?:
          Taxi::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          time,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Taxi?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    nullableBooleanAdapter.toJson(writer, value_.time)
    writer.endObject()
  }
}
