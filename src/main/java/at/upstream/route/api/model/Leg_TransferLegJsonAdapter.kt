/*
 * Converts Leg.TransferLeg to and from a JSON object through Moshi, handing each property to an
 * adapter obtained from the Moshi instance at construction. Reading matches names against a fixed
 * option list and keeps each value in a local. A bit mask tracks which defaulted properties
 * appeared, and the object is then built either through the primary constructor or through a
 * reflective constructor that applies defaults. Writing emits all ten properties in a fixed order,
 * and the only mutable state is the cached reflective constructor.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class Leg_TransferLegJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Leg.TransferLeg>() {
  /**
   * The order of these names fixes the indices returned by selectName, so the branches in fromJson
   * must keep the same numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to",
        "distance", "duration", "departureTime", "arrivalTime", "polyline",
      "elevationProfile", "steps")

  /**
   * Shared by label and polyline; likewise locationAdapter serves from and to, and
   * offsetDateTimeAdapter serves both times.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration?> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

  private val elevationProfileAdapter: JsonAdapter<ElevationProfile?> =
      moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

  private val stepListAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(),
      "steps")

  /**
   * Filled lazily in fromJson. Concurrent first calls may each look the constructor up, and the
   * last write is kept; both lookups refer to the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Leg.TransferLeg>? = null

  override fun fromJson(reader: JsonReader): Leg.TransferLeg {
    // Every property starts as null so that a missing key can be told apart later, and a duplicate
    // key simply overwrites the earlier value.
    var label: String? = null
    var from: Location? = null
    var to: Location? = null
    var distance: Distance? = null
    var duration: Duration? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    var polyline: String? = null
    var elevationProfile: ElevationProfile? = null
    var steps: List<Step>? = null
    // Bits of the properties with defaults (label, polyline, elevationProfile) are cleared when read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          // Bit 0 is cleared only after a non-null label is stored, which is what lets the later
          // cast label as String succeed.
          mask0 = mask0 and 0x1.inv()
        }
        1 -> from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
            reader)
        2 -> to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
            reader)
        3 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)
        4 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        5 -> departureTime = offsetDateTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("departureTime", "departureTime", reader)
        6 -> arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        7 -> {
          polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
              "polyline", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // There is no null check because elevationProfile is nullable. An explicit JSON null
          // still clears bit 8, so it replaces the default instead of falling back to it.
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> steps = stepListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0, 7 and 8 from -1 removes 0x181 (385) and gives -386, so this branch runs
    // only when label, polyline and elevationProfile all appeared. Required properties are checked
    // separately by the missingProperty throws in both branches.
    if (mask0 == -386) {
      // All properties with defaults were present, so the primary constructor can be used
      return Leg.TransferLeg(
          label = label as String,
          from = from ?: throw Util.missingProperty("from", "from", reader),
          to = to ?: throw Util.missingProperty("to", "to", reader),
          distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          departureTime = departureTime ?: throw Util.missingProperty("departureTime",
              "departureTime", reader),
          arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
              reader),
          polyline = polyline as String,
          elevationProfile = elevationProfile,
          steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
      )
    } else {
      // Use the synthetic defaults constructor so that missing properties take their default values
      val localConstructor: Constructor<Leg.TransferLeg> = this.constructorRef
          ?: Leg.TransferLeg::class.java.getDeclaredConstructor(String::class.java,
              Location::class.java, Location::class.java, Distance::class.java,
              Duration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
              String::class.java, ElevationProfile::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The mask is passed as the trailing int, and each bit still set tells the constructor to
      // substitute that parameter's default; the final null fills the marker parameter. For
      // example, with only polyline absent, bits 0 and 8 are cleared and bit 7 stays set, giving
      // -258.
      return localConstructor.newInstance(
          label,
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
          arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
          polyline,
          elevationProfile,
          steps ?: throw Util.missingProperty("steps", "steps", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Leg.TransferLeg?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in the same order as the option list, including elevationProfile
    // when it is null; how that null appears is left to elevationProfileAdapter and the writer.
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("from")
    locationAdapter.toJson(writer, value_.from)
    writer.name("to")
    locationAdapter.toJson(writer, value_.to)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value_.departureTime)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value_.arrivalTime)
    writer.name("polyline")
    stringAdapter.toJson(writer, value_.polyline)
    writer.name("elevationProfile")
    elevationProfileAdapter.toJson(writer, value_.elevationProfile)
    writer.name("steps")
    stepListAdapter.toJson(writer, value_.steps)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of the result: 21 characters of prefix, 15 of type name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Leg.TransferLeg").append(')')
  }
}
