/*
 * Converts Departure to and from a JSON object. It reads each known name into a local, then builds
 * the Departure once the whole object has been read. Names are matched by their index in options,
 * and each value goes through the Moshi adapter for its type. Required fields are checked twice: a
 * JSON null throws while reading, and a name that never appeared throws after endObject. Writing
 * passes all six names to the writer in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class DepartureJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Departure>() {
  /**
   * This order sets the indices 0 to 5 used in fromJson's when, so changing it means renumbering
   * those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("destination", "plannedAt",
      "estimatedAt", "plannedBay", "estimatedBay", "facilities")

  private val destinationAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "destination")

  private val plannedAtAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "plannedAt")

  private val estimatedAtAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "estimatedAt")

  /**
   * One nullable adapter serves both plannedBay and estimatedBay, since both are optional strings.
   */
  private val bayAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "plannedBay")

  private val facilitiesAdapter: JsonAdapter<Set<AccessibilityFeature>> =
      moshi.adapter<Set<AccessibilityFeature>>(Types.newParameterizedType(Set::class.java,
      AccessibilityFeature::class.java), emptySet(), "facilities")

  override fun fromJson(reader: JsonReader): Departure {
    reader.beginObject()
    var destination: String? = null
    var plannedAt: OffsetDateTime? = null
    var estimatedAt: OffsetDateTime? = null
    var plannedBay: String? = null
    var estimatedBay: String? = null
    var facilities: Set<AccessibilityFeature>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a name repeats, the later value overwrites the earlier one.
        0 -> destination = destinationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destination", "destination", reader)
        1 -> plannedAt = plannedAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("plannedAt", "plannedAt", reader)
        2 -> estimatedAt = estimatedAtAdapter.fromJson(reader)
        3 -> plannedBay = bayAdapter.fromJson(reader)
        4 -> estimatedBay = bayAdapter.fromJson(reader)
        5 -> facilities = facilitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("facilities", "facilities", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be consumed too; otherwise the reader would sit on it instead of on the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"destination":"X","plannedAt":...} with no facilities reaches here and throws
    // missingProperty for facilities, while estimatedAt and both bays simply stay null.
    return Departure(
        destination = destination ?: throw Util.missingProperty("destination", "destination",
        reader),
        plannedAt = plannedAt ?: throw Util.missingProperty("plannedAt", "plannedAt", reader),
        estimatedAt = estimatedAt,
        plannedBay = plannedBay,
        estimatedBay = estimatedBay,
        facilities = facilities ?: throw Util.missingProperty("facilities", "facilities", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Departure?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("destination")
    destinationAdapter.toJson(writer, value_.destination)
    writer.name("plannedAt")
    plannedAtAdapter.toJson(writer, value_.plannedAt)
    writer.name("estimatedAt")
    estimatedAtAdapter.toJson(writer, value_.estimatedAt)
    writer.name("plannedBay")
    bayAdapter.toJson(writer, value_.plannedBay)
    writer.name("estimatedBay")
    bayAdapter.toJson(writer, value_.estimatedBay)
    writer.name("facilities")
    facilitiesAdapter.toJson(writer, value_.facilities)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(Departure)": 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Departure").append(')') }
}
