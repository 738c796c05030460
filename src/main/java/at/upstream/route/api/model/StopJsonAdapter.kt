/*
 * Converts Stop to and from JSON objects with the keys id, label, position, departureTime and
 * arrivalTime. Every Stop property has a constructor default, so fromJson clears one bit of mask0
 * for each property it reads. It uses the primary constructor only when all five were present;
 * otherwise the cached reflective defaults constructor fills in the rest. toJson writes all five
 * keys in that order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

public class StopJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Stop>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "label", "position", "departureTime", "arrivalTime")

  /**
   * Shared by id and label, which are both non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position?> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  /**
   * Shared by departureTime and arrivalTime; because the type is non-null, an explicit JSON null
   * for either one fails in fromJson.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

  @Volatile
  private var constructorRef: Constructor<Stop>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Stop").append(')') }

  override fun fromJson(reader: JsonReader): Stop {
    var id: String? = null
    var label: String? = null
    // Bits 0 to 4 follow the order of options: id, label, position, departureTime, arrivalTime.
    var mask0 = -1
    var position: Position? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            // position accepts an explicit null and still clears bit 2, so a null counts as a
            // value that was read.
            position = positionAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            departureTime = offsetDateTimeAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("departureTime", "departureTime", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared. An object holding only id and label gives
    // 0xfffffffc, so the reflective branch runs and position, departureTime and arrivalTime take
    // their defaults, with both times set to the current moment.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Stop(
          id = id as String,
          label = label as String,
          position = position,
          departureTime = departureTime as OffsetDateTime,
          arrivalTime = arrivalTime as OffsetDateTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Stop> = this.constructorRef ?:
          Stop::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Position::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Properties that were not read are passed as null here; no missing-property check is needed
      // because each one has a default, chosen by its set bit.
      return localConstructor.newInstance(
          id,
          label,
          position,
          departureTime,
          arrivalTime,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Stop?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value_.departureTime)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value_.arrivalTime)
    writer.endObject()
  }
}
