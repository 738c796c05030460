/*
 * Converts Path to and from JSON objects with its seven keys. fromJson skips unknown keys and
 * tracks which keys were present in a bit mask. It then calls the default-argument constructor, so
 * absent keys take Path's defaults. The two time fields reject an explicit JSON null. toJson
 * writes every key in declaration order.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

internal class PathJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Path>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "startTitle", "edge",
      "end", "endTitle", "startTime", "endTime")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "start")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "startTime")

  @Volatile
  private var constructorRef: Constructor<Path>? = null

  public override fun fromJson(reader: JsonReader): Path? {
    var start: String? = null
    var startTitle: String? = null
    var edge: String? = null
    var end: String? = null
    var endTitle: String? = null
    var startTime: OffsetDateTime? = null
    var endTime: OffsetDateTime? = null
    // Bits 0 to 6 follow the constructor's parameter order, from start to endTime. For example, a
    // body with only start and endTime clears bits 0 and 6, leaving 0xFFFFFFBE. In that case
    // startTitle, edge, end and endTitle become null, and startTime becomes the current time.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          start = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          startTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          edge = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          end = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          endTitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // An explicit null for startTime throws, whereas a missing key leaves bit 5 set so the
          // default applies.
          startTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "startTime", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // The same rule applies to endTime, using bit 6.
          endTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
              "endTime", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor is cached after the first lookup. Its argument list, including the trailing
    // mask and marker, must stay aligned with Path's property order.
    val localConstructor: Constructor<Path> = this.constructorRef ?:
        Path::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, OffsetDateTime::class.java,
        OffsetDateTime::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // startTime and endTime may still be null here. The constructor ignores those arguments
    // because their mask bits are still set.
    return localConstructor.newInstance(
      start,
      startTitle,
      edge,
      end,
      endTitle,
      startTime,
      endTime,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Path?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    nullableStringAdapter.toJson(writer, value.start)
    writer.name("startTitle")
    nullableStringAdapter.toJson(writer, value.startTitle)
    writer.name("edge")
    nullableStringAdapter.toJson(writer, value.edge)
    writer.name("end")
    nullableStringAdapter.toJson(writer, value.end)
    writer.name("endTitle")
    nullableStringAdapter.toJson(writer, value.endTitle)
    writer.name("startTime")
    offsetDateTimeAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    offsetDateTimeAdapter.toJson(writer, value.endTime)
    writer.endObject()
  }

  /**
   * Capacity 26 is the exact length: 21 for the prefix, 4 for Path and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(")
      append("Path")
      append(')')
    }
}
