/*
 * Converts RealtimeData to and from JSON with Moshi, handing each property to a typed sub-adapter
 * that is created once per adapter instance. Reading matches each known name by its index in
 * options, skips unknown names, and clears one mask bit for each property it sees. If all eight
 * properties were present, it calls the primary constructor. Otherwise it reflectively calls the
 * synthetic defaults constructor with the mask, so that absent properties get their declared
 * defaults. Writing passes every property to its sub-adapter in the same fixed order.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RealtimeDataJsonAdapter(moshi: Moshi) : JsonAdapter<RealtimeData>() {
  /**
   * The position of each name here is the branch number in fromJson, so reordering this list means
   * renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("plantime", "realtime", "towards",
      "platform", "countdown", "barrierFree", "facilities", "firstLast")
  /**
   * Properties of the same type share one sub-adapter; for example, this one serves both plantime
   * and realtime.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "plantime")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "towards")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "countdown")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.java, emptySet(), "barrierFree")
  private val listOfFacilityAdapter: JsonAdapter<List<Facility>> =
      moshi.adapter<List<Facility>>(Types.newParameterizedType(List::class.java, Facility::class.java),
      emptySet(), "facilities")
  @Volatile
  private var constructorRef: Constructor<RealtimeData>? = null
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RealtimeData").append(')') }

  /**
   * Locals start as null or 0, and a placeholder reaches the defaults constructor only for a
   * property whose mask bit stays set, where it is replaced.
   */
  override fun fromJson(reader: JsonReader): RealtimeData {
    var plantime: Date? = null
    var realtime: Date? = null
    var towards: String? = null
    var platform: String? = null
    var countdown: Int = 0
    var barrierFree: Boolean? = null
    var facilities: List<Facility>? = null
    var firstLast: String? = null
    // All 32 bits start set, and a cleared bit i means the property at options index i was
    // present; for example, reading only countdown clears bit 4 and gives 0xffffffef.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the options index of a known name and -1 for any other name.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          plantime = this.nullableDateAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          realtime = this.nullableDateAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          towards = this.nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          platform = this.nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // An explicit JSON null for countdown throws instead of leaving 0, because the property
          // is a non-null Int.
          countdown = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countdown",
              "countdown", reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          barrierFree = this.nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // An explicit JSON null throws, but an absent field leaves this null so the
          // barrierFree-based default applies.
          facilities = this.listOfFacilityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("facilities", "facilities", reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          firstLast = this.nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // The low eight bits are all cleared only when every property appeared, for example all eight
    // read gives 0xffffff00, so facilities is non-null for the cast.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RealtimeData(plantime, realtime, towards, platform, countdown, barrierFree,
          facilities as List<Facility>, firstLast)
    } else {
      // Reflectively invoke the synthetic defaults constructor so missing values get their defaults
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<RealtimeData> =
          this.constructorRef ?: RealtimeData::class.java.getDeclaredConstructor(Date::class.java,
          Date::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Boolean::class.javaObjectType, List::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      // Set mask bits tell the constructor which arguments to replace with defaults; for example,
      // facilities absent keeps bit 6 set, so it is computed from barrierFree, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(plantime, realtime, towards, platform, countdown,
          barrierFree, facilities, firstLast, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RealtimeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("plantime")
    this.nullableDateAdapter.toJson(writer, value_.plantime)
    writer.name("realtime")
    this.nullableDateAdapter.toJson(writer, value_.realtime)
    writer.name("towards")
    this.nullableStringAdapter.toJson(writer, value_.towards)
    writer.name("platform")
    this.nullableStringAdapter.toJson(writer, value_.platform)
    writer.name("countdown")
    this.intAdapter.toJson(writer, value_.countdown)
    writer.name("barrierFree")
    this.nullableBooleanAdapter.toJson(writer, value_.barrierFree)
    writer.name("facilities")
    // facilities is written as stored, so a default derived from barrierFree appears explicitly
    // and is read back as a present field.
    this.listOfFacilityAdapter.toJson(writer, value_.facilities)
    writer.name("firstLast")
    this.nullableStringAdapter.toJson(writer, value_.firstLast)
    writer.endObject()
  }
}
