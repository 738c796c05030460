/*
 * Converts Step to and from JSON objects keyed by the seven property names, using one delegate
 * adapter per property type. fromJson collects values into nullable locals and tracks in mask0
 * only the two properties that have constructor defaults. It then builds the Step either directly
 * or through the reflective defaults constructor cached in constructorRef. Both branches check the
 * required properties only at construction time, so a missing from, to, distance or duration fails
 * after the whole object has been read. toJson writes all seven keys in declaration order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNUSED_PARAMETER")
public class StepJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Step>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("from", "to", "distance", "duration", "polyline", "wayDescription",
      "maneuverType")

  /**
   * Also serves the to property, since from and to are both Position values.
   */
  private val fromAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(),
      "from")

  private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
      emptySet(), "distance")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "duration")

  /**
   * A nullable delegate, so a JSON null for polyline is kept as null instead of failing.
   */
  private val polylineAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "polyline")

  private val wayDescriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "wayDescription")

  private val maneuverTypeAdapter: JsonAdapter<StepType?> = moshi.adapter(StepType::class.java,
      emptySet(), "maneuverType")

  @Volatile
  private var constructorRef: Constructor<Step>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Step").append(')') }

  override fun fromJson(reader: JsonReader): Step {
    // Only bits 5 (wayDescription) and 6 (maneuverType) are ever cleared; the bits of the required
    // properties stay set, and the defaults constructor does not consult them because those
    // parameters have no defaults.
    var mask0 = -1
    var from_: Position? = null
    var to_: Position? = null
    var distance_: Distance? = null
    var duration_: Duration? = null
    var polyline: String? = null
    var wayDescription: String? = null
    var maneuverType: StepType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A repeated key overwrites the earlier value, and an explicit null for a required
            // property fails at once.
            from_ = fromAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
                reader)
        }
        1 -> {
            to_ = fromAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
        }
        2 -> {
            distance_ = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                "distance", reader)
        }
        3 -> {
            duration_ = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                "duration", reader)
        }
        4 -> {
            polyline = polylineAdapter.fromJson(reader)
        }
        5 -> {
            wayDescription = wayDescriptionAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("wayDescription", "wayDescription", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            maneuverType = maneuverTypeAdapter.fromJson(reader)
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
    // 0xffffff9f is -1 with bits 5 and 6 cleared, so this branch runs only when both defaulted
    // properties were read. For example, JSON with wayDescription but no maneuverType gives
    // 0xffffffdf, and the reflective branch then supplies the default null for maneuverType.
    if (mask0 == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Step(
          from = from_ ?: throw Util.missingProperty("from", "from", reader),
          to = to_ ?: throw Util.missingProperty("to", "to", reader),
          distance = distance_ ?: throw Util.missingProperty("distance", "distance", reader),
          duration = duration_ ?: throw Util.missingProperty("duration", "duration", reader),
          polyline = polyline,
          wayDescription = wayDescription as String,
          maneuverType = maneuverType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Step> = this.constructorRef ?:
          Step::class.java.getDeclaredConstructor(Position::class.java, Position::class.java,
          Distance::class.java, Duration::class.java, String::class.java, String::class.java,
          StepType::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Defaulted properties that were not read are passed as null, and their set bits in mask0
      // make the constructor substitute the defaults; the trailing null fills the
      // DefaultConstructorMarker parameter.
      return localConstructor.newInstance(
          from_ ?: throw Util.missingProperty("from", "from", reader),
          to_ ?: throw Util.missingProperty("to", "to", reader),
          distance_ ?: throw Util.missingProperty("distance", "distance", reader),
          duration_ ?: throw Util.missingProperty("duration", "duration", reader),
          polyline,
          wayDescription,
          maneuverType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on a null Step instead of writing null, while the nullable properties polyline and
   * maneuverType are handed to their adapters even when they are null.
   */
  override fun toJson(writer: JsonWriter, value_: Step?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    fromAdapter.toJson(writer, value_.from)
    writer.name("to")
    fromAdapter.toJson(writer, value_.to)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("polyline")
    polylineAdapter.toJson(writer, value_.polyline)
    writer.name("wayDescription")
    wayDescriptionAdapter.toJson(writer, value_.wayDescription)
    writer.name("maneuverType")
    maneuverTypeAdapter.toJson(writer, value_.maneuverType)
    writer.endObject()
  }
}
