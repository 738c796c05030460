/*
 * Converts Realtime values to and from JSON objects for Moshi. fromJson walks the object's keys,
 * matches each against options, and decodes its value with a delegate adapter taken once from the
 * Moshi instance. While it reads, a bitmask records which keys appeared. If every key was present
 * it calls the primary constructor. Otherwise it calls Kotlin's default-arguments constructor,
 * found by reflection and cached in constructorRef, so absent properties get their declared
 * defaults. toJson writes all eleven properties back under the same names.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class RealtimeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Realtime>() {
  /**
   * selectName returns the position of a key in this list, and fromJson's when branches and mask
   * bits rely on that position, so reordering this list means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deliver",
      "barrierFree", "max", "start", "end", "lines", "lineIds", "types", "showFirstLast",
      "provider", "showTour")

  /**
   * One delegate serves both deliver and barrierFree, as the same list adapter later serves lines,
   * lineIds and types.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "deliver")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "max")

  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "lines")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "showFirstLast")

  private val nullableListOfLocationProviderEnumAdapter:
      JsonAdapter<List<LocationProviderEnum>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LocationProviderEnum::class.java),
          emptySet(), "provider")

  /**
   * Volatile so that a constructor looked up by one thread is visible to others; two threads
   * racing on the first partial object may both look it up and store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Realtime>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Realtime").append(')') }

  override fun fromJson(reader: JsonReader): Realtime {
    reader.beginObject()
    var deliver: Boolean? = null
    var barrierFree: Boolean? = null
    var max: Int? = null
    var start: OffsetDateTime? = null
    var end: OffsetDateTime? = null
    var lines: List<String>? = null
    var lineIds: List<String>? = null
    var types: List<String>? = null
    var showFirstLast: Boolean? = false
    var provider: List<LocationProviderEnum>? = null
    var showTour: Boolean? = false
    // All bits start set. Bit i is cleared once key i has been read, so a set bit tells the
    // default-arguments constructor to use that parameter's default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Keys not in options are skipped together with their whole value, so extra fields in
          // the payload do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so "deliver": null yields null rather than
          // the default.
          deliver = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          barrierFree = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          max = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          start = this.nullableOffsetDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          end = this.nullableOffsetDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          lines = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          lineIds = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          types = this.nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // showFirstLast is non-nullable, so a JSON null here fails parsing with an error naming
          // the field and reader path instead of being stored.
          showFirstLast = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showFirstLast", "showFirstLast", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          provider = this.nullableListOfLocationProviderEnumAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          showTour = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTour",
              "showTour", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 has its low eleven bits cleared, which happens only when all eleven keys were
    // seen. If "lines" is missing, bit 5 (0x20) stays set, the mask is 0xfffff820, and the else
    // branch runs.
    if (mask0 == 0xfffff800.toInt()) {
      return Realtime(
          deliver = deliver,
          barrierFree = barrierFree,
          max = max,
          start = start,
          end = end,
          lines = lines,
          lineIds = lineIds,
          types = types,
          showFirstLast = showFirstLast!!,
          provider = provider,
          showTour = showTour!!
      )
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The parameter types mirror the synthetic constructor: the eleven properties in
        // declaration order with primitive booleans for the two non-null flags, then the int mask
        // and the marker type.
        localConstructor = Realtime::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Int::class.javaObjectType, OffsetDateTime::class.java,
            OffsetDateTime::class.java, List::class.java, List::class.java, List::class.java,
            Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The constructor substitutes the default for each parameter whose mask bit is set. A
      // missing "lines" therefore becomes an empty list, while an explicit null stays null. The
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(deliver, barrierFree, max, start, end, lines, lineIds,
          types, showFirstLast, provider, showTour, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Realtime?) {
    if (value_ == null) {
      // Null values are rejected here; callers that need to write null wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written, even when null, and the writer's own null setting decides whether
    // null entries appear in the output.
    writer.name("deliver")
    this.nullableBooleanAdapter.toJson(writer, value_.deliver)
    writer.name("barrierFree")
    this.nullableBooleanAdapter.toJson(writer, value_.barrierFree)
    writer.name("max")
    this.nullableIntAdapter.toJson(writer, value_.max)
    writer.name("start")
    this.nullableOffsetDateTimeAdapter.toJson(writer, value_.start)
    writer.name("end")
    this.nullableOffsetDateTimeAdapter.toJson(writer, value_.end)
    writer.name("lines")
    this.nullableListOfStringAdapter.toJson(writer, value_.lines)
    writer.name("lineIds")
    this.nullableListOfStringAdapter.toJson(writer, value_.lineIds)
    writer.name("types")
    this.nullableListOfStringAdapter.toJson(writer, value_.types)
    writer.name("showFirstLast")
    this.booleanAdapter.toJson(writer, value_.showFirstLast)
    writer.name("provider")
    this.nullableListOfLocationProviderEnumAdapter.toJson(writer, value_.provider)
    writer.name("showTour")
    this.booleanAdapter.toJson(writer, value_.showTour)
    writer.endObject()
  }
}
