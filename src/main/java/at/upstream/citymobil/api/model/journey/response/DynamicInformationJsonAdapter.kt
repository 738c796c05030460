/*
 * Reads and writes DynamicInformation as JSON with an optional edgeId string, start and end
 * timestamps, and an optional Line. Timestamps and lines are handled by whichever OffsetDateTime
 * and Line adapters the supplied Moshi provides. Missing keys fall back to the class defaults
 * through the mask passed to the default-argument constructor. An explicit null for start or end
 * aborts decoding.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

public class DynamicInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DynamicInformation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("edgeId", "start", "end",
      "line")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "edgeId")

  /**
   * Shared by start and end. Its result is checked for null after each read, because neither
   * property accepts null.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

  private val nullableLineAdapter: JsonAdapter<Line?> = moshi.adapter(Line::class.java, emptySet(),
      "line")

  @Volatile
  private var constructorRef: Constructor<DynamicInformation>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DynamicInformation").append(')') }

  public override fun fromJson(reader: JsonReader): DynamicInformation {
    var edgeId: String? = null
    var start: OffsetDateTime? = null
    var end: OffsetDateTime? = null
    var line: Line? = null
    // Bits 0 to 3 flag edgeId, start, end and line as absent. For example, an object with only
    // start and end clears bits 1 and 2, giving 0xfffffff9, so edgeId and line become null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          edgeId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          start = offsetDateTimeAdapter.fromJson(reader)
          // Util.unexpectedNull builds a JsonDataException naming the property and the reader
          // path. An absent start is still allowed and takes its default instead.
          if (start == null) throw Util.unexpectedNull("start", "start", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          end = offsetDateTimeAdapter.fromJson(reader)
          if (end == null) throw Util.unexpectedNull("end", "end", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          line = nullableLineAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the defaults constructor exactly: four properties, the int
    // mask and the marker class. Otherwise the lookup throws NoSuchMethodException.
    val localConstructor: Constructor<DynamicInformation> = this.constructorRef ?:
        DynamicInformation::class.java.getDeclaredConstructor(String::class.java,
        OffsetDateTime::class.java, OffsetDateTime::class.java, Line::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The constructor evaluates a default for each set bit, so a missing start or end becomes the
    // time of decoding.
    return localConstructor.newInstance(
        edgeId,
        start,
        end,
        line,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: DynamicInformation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("edgeId")
    nullableStringAdapter.toJson(writer, value.edgeId)
    writer.name("start")
    // start and end are never null, so these writes always produce a timestamp value.
    offsetDateTimeAdapter.toJson(writer, value.start)
    writer.name("end")
    offsetDateTimeAdapter.toJson(writer, value.end)
    writer.name("line")
    nullableLineAdapter.toJson(writer, value.line)
    writer.endObject()
  }
}
