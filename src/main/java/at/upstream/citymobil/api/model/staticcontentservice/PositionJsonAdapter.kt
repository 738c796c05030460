/*
 * Converts Position to and from a JSON object with the keys lat, lng and alt. fromJson requires
 * non-null lat and lng and records in a bit mask whether alt was present; toJson writes all three
 * keys in a fixed order. When alt was seen, the constructor is called directly. Otherwise a
 * reflective default-arguments constructor receives the mask so that Position's own default for
 * alt is used; that constructor is looked up once and cached.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionJsonAdapter(moshi: Moshi) : JsonAdapter<Position>() {
  /**
   * Volatile so that a constructor looked up on one thread is visible to others; if two threads
   * race, each looks it up and stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Position>? = null

  /**
   * selectName returns the index in this list (0 lat, 1 lng, 2 alt) or -1 for any other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("lat", "lng", "alt")

  /**
   * Used for lat and lng; a null result is turned into an unexpectedNull error in fromJson.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(),
      "lat")
  /**
   * Boxed adapter for alt, so a JSON null is accepted and stored as null.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(),
      "alt")

  override fun fromJson(reader: JsonReader): Position {
    reader.beginObject()
    // Null in these locals means the key has not been read yet.
    var lat: Double? = null
    var lng: Double? = null
    var alt: Double? = null
    // Every bit starts set. Bit 2 (0x4) still being set means alt was absent and its constructor
    // default should apply.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        1 -> lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        // An explicit "alt": null also clears the bit, so null is passed to the constructor
        // instead of the default.
        2 -> alt = nullableDoubleAdapter.fromJson(reader)
            // Null-value for alt has index '2'. Need to reset the mask in the event of this json
            // not having any alt value.
            .also { mask = mask and 0x00000004.inv() }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped along with the name, which keeps the reader positioned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"lat":1,"lng":2,"alt":3}, the mask becomes -1 with 0x4 cleared, which is 0xFFFFFFFB, so
    // the direct path is taken. For {"lat":1,"lng":2}, the mask stays -1 and the reflective path
    // runs.
    return if (mask == 0xFFFFFFFB.toInt()) {
        Position(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
            alt = alt
        )
    } else {
        // The synthetic constructor takes the three values, the mask and a marker argument, for
        // which null is passed.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Position> = this.constructorRef ?:
              Position::class.java.getDeclaredConstructor(
              Double::class.javaPrimitiveType,
              Double::class.javaPrimitiveType,
              Double::class.javaObjectType,
              Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // lat and lng are still checked here, so a missing required key gives missingProperty
        // rather than a reflection error.
        localConstructor
          .newInstance(
                lat ?: throw Util.missingProperty("lat", "lat", reader),
                lng ?: throw Util.missingProperty("lng", "lng", reader),
                alt,
                mask,
                null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Position?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    doubleAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    doubleAdapter.toJson(writer, value_.lng)
    writer.name("alt")
    // A null alt goes through the nullable adapter, so whether the key appears in the output
    // depends on the writer's serializeNulls setting.
    nullableDoubleAdapter.toJson(writer, value_.alt)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Position").append(')')
  }
}
