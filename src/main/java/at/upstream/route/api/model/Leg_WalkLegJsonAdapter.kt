/*
 * Converts a walking leg of a route between its JSON object form and a WalkLeg, using Moshi. The
 * adapter for each field type is fetched from the Moshi instance once, at construction, and both
 * directions reuse it. Reading stores each known field in a local and records in a bit mask which
 * of the three tracked fields (label, polyline, elevationProfile) appeared. It then builds the
 * object either with the plain constructor or through a cached reflective constructor that fills
 * in defaults for absent fields. Writing emits all ten fields in one fixed order.
 */
package at.upstream.route.api.model

import at.upstream.route.api.model.Leg.WalkLeg
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class Leg_WalkLegJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalkLeg>() {
  /**
   * selectName returns an index into this list, so the when branches 0 to 9 must follow this
   * order. Reordering the names without renumbering the branches would store values in the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to",
      "distance", "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile",
      "steps")

  /**
   * Shared by label and polyline, which are both read as non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  /**
   * Serves both from and to.
   */
  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  /**
   * Serves both departureTime and arrivalTime.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

  private val elevationProfileAdapter: JsonAdapter<ElevationProfile> =
      moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

  /**
   * Built from the parameterized List<Step> type, so each element is read by a Step adapter rather
   * than as a raw object.
   */
  private val stepListAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(),
      "steps")

  @Volatile
  private var constructorRef: Constructor<WalkLeg>? = null

  override fun fromJson(reader: JsonReader): WalkLeg {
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
    // A set bit tells the defaults constructor to use the default for that parameter. Starting at
    // -1 marks every parameter as absent, and reading a tracked field clears its bit: bit 0 for
    // label, bit 7 for polyline, bit 8 for elevationProfile.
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
          // A JSON null for label fails here, while omitting label entirely leaves bit 0 set so
          // the default is used.
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
              reader)
          // 0xfffffffe clears bit 0, which matches label's position as the first constructor
          // parameter.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // from, to, distance, duration, both times and steps are not tracked in the mask. A null
          // fails right here, and an absent field fails after the loop through missingProperty.
          from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
        }
        2 -> {
          to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        }
        3 -> {
          distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
              "distance", reader)
        }
        4 -> {
          duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        }
        5 -> {
          departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "departureTime", "departureTime", reader)
        }
        6 -> {
          arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "arrivalTime", "arrivalTime", reader)
        }
        7 -> {
          polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
              "polyline", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // An explicit null is accepted and still clears bit 8, so null replaces the default
          // instead of triggering it.
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          steps = stepListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps", "steps",
              reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffe7e is -1 with bits 0, 7 and 8 cleared, meaning all three tracked fields were seen.
    // That also makes the casts of label and polyline hold, since their bits are cleared only
    // after a non-null read. Example: JSON without polyline gives -1 & 0xfffffffe & 0xfffffeff =
    // 0xfffffefe, which does not match, so the slow path runs with bit 7 set.
    if (mask0 == 0xfffffe7e.toInt()) {
      // All parameters with reflection-visible types are present, use the fast path.
      return WalkLeg(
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
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef
          ?: WalkLeg::class.java.getDeclaredConstructor(String::class.java, Location::class.java,
          Location::class.java, Distance::class.java, Duration::class.java, OffsetDateTime::class.java,
          OffsetDateTime::class.java, String::class.java, ElevationProfile::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0, then null for the marker
      // parameter. An unread label or polyline is passed as null, and its set bit makes the
      // constructor substitute the default.
      return constructorRef.newInstance(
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

  override fun toJson(writer: JsonWriter, value: WalkLeg?) {
    // Only non-null values are written; a caller that needs to write null must use the nullSafe
    // wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written in a fixed order, regardless of which fields were present when the
    // value was read.
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("from")
    locationAdapter.toJson(writer, value.from)
    writer.name("to")
    locationAdapter.toJson(writer, value.to)
    writer.name("distance")
    distanceAdapter.toJson(writer, value.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value.duration)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value.departureTime)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value.arrivalTime)
    writer.name("polyline")
    stringAdapter.toJson(writer, value.polyline)
    writer.name("elevationProfile")
    elevationProfileAdapter.toJson(writer, value.elevationProfile)
    writer.name("steps")
    stepListAdapter.toJson(writer, value.steps)
    writer.endObject()
  }

  /**
   * Capacity 33 is exact: 21 characters for the prefix, 11 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Leg.WalkLeg").append(')')
  }
}
