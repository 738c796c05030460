/*
 * Converts taxi legs between JSON objects and Leg.TaxiLeg values through Moshi, using one adapter
 * per property type taken from the Moshi instance at construction. fromJson reads keys in any
 * order and skips unknown ones. Missing required keys and JSON nulls for non-nullable properties
 * throw. A bitmask tracks which of the three defaulted parameters were read. When all three were
 * present the constructor is called directly; otherwise Kotlin's defaults constructor is used by
 * reflection, looked up once and cached in a volatile field. toJson writes all eleven properties
 * in a fixed order.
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

// ktlint-disable filename
class Leg_TaxiLegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg.TaxiLeg>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson must follow it.
     * Here "steps" is 9 and "vehicle" is 10, the reverse of the car leg adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to", "distance",
            "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile", "steps", "vehicle")

    /**
     * Shared by label and polyline.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "label")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java,
            emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter<Distance>(Distance::class.java,
            emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(Duration::class.java,
            emptySet(), "duration")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "departureTime")

    /**
     * Nullable, so an explicit JSON null for elevationProfile or vehicle yields null instead of an
     * error.
     */
    private val elevationProfileAdapter: JsonAdapter<ElevationProfile?> =
            moshi.adapter<ElevationProfile?>(ElevationProfile::class.java, emptySet(),
            "elevationProfile")

    /**
     * The parameterized type keeps Step as the element type, so each list element is read by
     * Moshi's Step adapter.
     */
    private val stepsAdapter: JsonAdapter<List<Step>> = moshi.adapter<List<Step>>(Types.newParameterizedType(List::class.java, Step::class.java),
        emptySet(), "steps")

    private val vehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter<Vehicle?>(Vehicle::class.java,
            emptySet(), "vehicle")

    /**
     * Cached after the first reflective lookup; volatile so the stored constructor is visible
     * across threads.
     */
    @Volatile
    private var constructorRef: Constructor<Leg.TaxiLeg>? = null

    override fun fromJson(reader: JsonReader): Leg.TaxiLeg {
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
        var vehicle: Vehicle? = null
        // Bit i stands for constructor parameter i, and a set bit means "use the default". Only
        // label (0), elevationProfile (8) and vehicle (10) have defaults here, so only they clear
        // bits.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with JSON null fails at once; only an absent key can fall back
                    // to the default.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
                        "from", reader)
                2 -> to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
                        reader)
                3 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                4 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                5 -> departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("departureTime",
                        "departureTime", reader)
                6 -> arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrivalTime",
                        "arrivalTime", reader)
                // Unlike the car leg, polyline clears no bit: it has no default and is checked for
                // absence after the loop.
                7 -> polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
                        "polyline", reader)
                8 -> {
                    // An explicit null is kept and still clears bit 8, so the constructor receives
                    // null, not its default.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> steps = stepsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
                        "steps", reader)
                // Bit 10 matches vehicle's constructor position, which comes after steps.
                10 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffafe is -1 with bits 0, 8 and 10 cleared, which means all defaulted parameters
        // were read.
        if (mask0 == 0xfffffafe.toInt()) {
            // All parameters with reflection defaults are assigned.
            return Leg.TaxiLeg(
                label = label as String,
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                distance = distance ?: throw Util.missingProperty("distance",
                        "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration",
                        "duration", reader),
                departureTime = departureTime ?: throw Util.missingProperty("departureTime",
                        "departureTime", reader),
                arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime",
                        "arrivalTime", reader),
                polyline = polyline ?: throw Util.missingProperty("polyline",
                        "polyline", reader),
                elevationProfile = elevationProfile,
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
                vehicle = vehicle
            )
        }
        // Reflection fallback that applies defaults to any non-primitive parameters.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Leg.TaxiLeg> = this.constructorRef ?:
                Leg.TaxiLeg::class.java.getDeclaredConstructor(String::class.java,
                Location::class.java, Location::class.java, Distance::class.java, Duration::class.java,
                OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java,
                ElevationProfile::class.java, List::class.java, Vehicle::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Required properties, polyline included, still throw if absent. A null for a defaulted
        // parameter is ignored while its bit is set. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            label,
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            duration ?: throw Util.missingProperty("duration", "duration", reader),
            departureTime ?: throw Util.missingProperty("departureTime",
                    "departureTime", reader),
            arrivalTime ?: throw Util.missingProperty("arrivalTime",
                    "arrivalTime", reader),
            polyline ?: throw Util.missingProperty("polyline", "polyline", reader),
            elevationProfile,
            steps ?: throw Util.missingProperty("steps", "steps", reader),
            vehicle,
            mask0,
            null
        )
    }

    /**
     * Emits every property in one fixed order, independent of the order in which keys were read.
     */
    override fun toJson(writer: JsonWriter, value_: Leg.TaxiLeg?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        stepsAdapter.toJson(writer, value_.steps)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value_.vehicle)
        writer.endObject()
    }

    /**
     * Capacity 33 is the result's exact length: 21 for the prefix, 11 for "Leg.TaxiLeg" and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Leg.TaxiLeg").append(')')
    }
}
