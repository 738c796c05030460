/*
 * Converts LinebeadResponse to and from JSON objects with Moshi, sharing one string adapter for
 * line, type and direction and using a separate adapter for locations. Reading walks the object's
 * names and records in a bit mask which of the four were present. When all four appeared it calls
 * the plain constructor; otherwise it passes the mask to a defaults constructor found by
 * reflection and cached after first use. Writing emits all four names in a fixed order.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.location.Locations
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

internal class LinebeadResponseJsonAdapter : JsonAdapter<LinebeadResponse> {
  public constructor(moshi: Moshi) : super() {
    options = JsonReader.Options.of("line", "type", "direction", "locations")
    nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "line")
    nullableLocationsAdapter = moshi.adapter<Locations?>(Locations::class.java, emptySet(),
        "locations")
  }

  /**
   * Filled on the first object that lacks a property and reused after that; volatile so a value
   * stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<LinebeadResponse>? = null

  /**
   * The order of names here fixes the indices that selectName returns, and the when branches below
   * depend on them.
   */
  private val options: JsonReader.Options

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableLocationsAdapter: JsonAdapter<Locations?>

  override fun fromJson(reader: JsonReader): LinebeadResponse {
    var line: String? = null
    var type: String? = null
    var direction: String? = null
    var locations: Locations? = null
    // Each cleared bit marks a property that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          line = nullableStringAdapter.fromJson(reader)
          // A JSON null still clears the bit, because the property counts as present even though
          // its value is null.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          direction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          locations = nullableLocationsAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all four bits turns -1 into 15.inv(), which is -16. For example, reading only line
    // and locations leaves -10, so the else branch runs and type and direction take their
    // defaults.
    if (mask0 == -16) {
      return LinebeadResponse(
          line = line,
          type = type,
          direction = direction,
          locations = locations
      )
    } else {
      // Missing properties take their defaults through the synthetic constructor.
      val localConstructor: Constructor<LinebeadResponse> = this.constructorRef
          ?: LinebeadResponse::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Locations::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The trailing null fills the marker parameter, and the mask tells the constructor which
      // arguments to replace with defaults.
      return localConstructor.newInstance(line, type, direction, locations, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter,
      value_: LinebeadResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line")
    nullableStringAdapter.toJson(writer, value_.line)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("direction")
    nullableStringAdapter.toJson(writer, value_.direction)
    writer.name("locations")
    nullableLocationsAdapter.toJson(writer, value_.locations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LinebeadResponse)"
}
