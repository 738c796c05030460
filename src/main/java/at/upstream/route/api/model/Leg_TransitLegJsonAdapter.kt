/*
 * Converts a transit leg of a route to and from a JSON object with Moshi, handing each property to
 * an adapter fetched once from the Moshi instance at construction. Reading matches each name
 * against a fixed options table and fills nullable locals. It also records in a bitmask which
 * properties that have defaults were seen. When every such property was present, the constructor
 * is called directly; otherwise a defaults constructor is looked up reflectively, cached in a
 * shared field, and given the mask so that unseen properties take their declared defaults.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class Leg_TransitLegJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Leg.TransitLeg>() {
  /**
   * The position of each name here is the index selectName returns and the when branches in
   * fromJson handle; for defaultable properties it is also the mask bit cleared, and for every
   * property it is the constructor parameter position, so any reorder or insertion must be matched
   * in all of these places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label",
      "from",
      "to",
      "distance",
      "duration",
      "departureTime",
      "arrivalTime",
      "polyline",
      "elevationProfile",
      "destination",
      "headsign",
      "numOfIntermediateStops",
      "intermediateStops",
      "line",
      "trafficInformation")

  /**
   * Used for both label and polyline; the null check after each read rejects JSON null for those
   * two.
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
   * Unlike stringAdapter, its results are stored without a null check, so destination and headsign
   * accept JSON null.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "destination")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "numOfIntermediateStops")

  private val stopListAdapter: JsonAdapter<List<Stop>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Stop::class.java), emptySet(),
      "intermediateStops")

  private val publicTransportLineAdapter: JsonAdapter<PublicTransportLine> =
      moshi.adapter(PublicTransportLine::class.java, emptySet(), "line")

  private val trafficInformationListAdapter: JsonAdapter<List<TrafficInformation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInformation::class.java),
      emptySet(), "trafficInformation")

  /**
   * Filled by the first read that lacks a defaultable property; volatile so other threads see the
   * stored value, and concurrent first reads may each repeat the same lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<Leg.TransitLeg>? = null

  /**
   * Properties without a default (from, to, distance, duration, departureTime, arrivalTime, line)
   * raise a missing-property error when absent. Non-nullable properties raise an unexpected-null
   * error when their JSON value is null. A repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): Leg.TransitLeg? {
    reader.beginObject()
    var label: String? = null
    var from: Location? = null
    var to: Location? = null
    var distance: Distance? = null
    var duration: Duration? = null
    var departureTime: OffsetDateTime? = null
    var arrivalTime: OffsetDateTime? = null
    var polyline: String? = null
    var elevationProfile: ElevationProfile? = null
    var destination: String? = null
    var headsign: String? = null
    // Starts at 0 rather than null because the reflective call passes it to a primitive int
    // parameter, where null cannot be unboxed; if the key is absent its mask bit stays set and the
    // constructor uses the declared default instead.
    var numOfIntermediateStops: Int? = 0
    var intermediateStops: List<Stop>? = null
    var line: PublicTransportLine? = null
    var trafficInformation: List<TrafficInformation>? = null
    // All bits start set; each branch for a defaultable property clears the bit at that property's
    // index, e.g. label (index 0) clears bit 0 with 0xfffffffe and trafficInformation (index 14)
    // clears bit 14 with 0xffffbfff.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          label = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("label", "label", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> from = locationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("from", "from", reader)
        2 -> to = locationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("to", "to", reader)
        3 -> distance = distanceAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("distance", "distance", reader)
        4 -> duration = durationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("duration", "duration", reader)
        5 -> departureTime = offsetDateTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("departureTime", "departureTime", reader)
        6 -> arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        7 -> {
          polyline = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("polyline", "polyline", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // No null check: a JSON null still clears the bit, so an explicit null overrides the
          // default instead of falling back to it.
          elevationProfile = elevationProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          destination = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          headsign = optionalStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          numOfIntermediateStops = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("numOfIntermediateStops", "numOfIntermediateStops", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          intermediateStops = stopListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("intermediateStops", "intermediateStops", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> line = publicTransportLineAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("line", "line", reader)
        14 -> {
          trafficInformation =
              trafficInformationListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("trafficInformation",
              "trafficInformation", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffa07e is the starting mask with bits 0, 7 to 12 and 14 cleared, exactly the eight
    // defaultable properties, so equality means all were present. Example: JSON without headsign
    // leaves bit 10 set, giving 0xffffa47e and the reflective branch. The casts below cannot fail,
    // since each non-null property's bit is cleared only after a non-null value was stored.
    return if (mask0 == 0xffffa07e.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Leg.TransitLeg(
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
          destination = destination,
          headsign = headsign,
          numOfIntermediateStops = numOfIntermediateStops as Int,
          intermediateStops = intermediateStops as List<Stop>,
          line = line ?: throw Util.missingProperty("line", "line", reader),
          trafficInformation = trafficInformation as List<TrafficInformation>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = cachedConstructor
      // The parameter types follow the fifteen properties in order, then an int for the mask and
      // the marker type; the lookup runs only while the cache is empty.
      val constructor = localConstructor ?:
          Leg.TransitLeg::class.java.getDeclaredConstructor(String::class.java,
          Location::class.java, Location::class.java, Distance::class.java,
          Duration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
          String::class.java, ElevationProfile::class.java, String::class.java, String::class.java,
          Integer.TYPE, List::class.java, PublicTransportLine::class.java, List::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
      // Required properties are still checked before the call. mask0 tells the constructor which
      // arguments to replace with defaults, so absent ones may arrive as null (or 0 for the
      // count). The final null fills the marker slot.
      val result = constructor.newInstance(
          label,
          from ?: throw Util.missingProperty("from", "from", reader),
          to ?: throw Util.missingProperty("to", "to", reader),
          distance ?: throw Util.missingProperty("distance", "distance", reader),
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
          arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
          polyline,
          elevationProfile,
          destination,
          headsign,
          numOfIntermediateStops,
          intermediateStops,
          line ?: throw Util.missingProperty("line", "line", reader),
          trafficInformation,
          mask0,
          null
      )
      result
    }
  }

  /**
   * Writes all fifteen properties in the same order as the options table, with none skipped for
   * holding a default; a null leg is rejected up front instead of being written.
   */
  override fun toJson(writer: JsonWriter, value: Leg.TransitLeg?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    writer.name("destination")
    optionalStringAdapter.toJson(writer, value.destination)
    writer.name("headsign")
    optionalStringAdapter.toJson(writer, value.headsign)
    writer.name("numOfIntermediateStops")
    intAdapter.toJson(writer, value.numOfIntermediateStops)
    writer.name("intermediateStops")
    stopListAdapter.toJson(writer, value.intermediateStops)
    writer.name("line")
    publicTransportLineAdapter.toJson(writer, value.line)
    writer.name("trafficInformation")
    trafficInformationListAdapter.toJson(writer, value.trafficInformation)
    writer.endObject()
  }

  /**
   * A fixed label naming the type this adapter handles.
   */
  override fun toString(): String {
    return "GeneratedJsonAdapter(Leg.TransitLeg)"
  }
}
