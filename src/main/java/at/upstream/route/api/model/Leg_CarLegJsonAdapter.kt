/*
 * Converts car legs between JSON objects and Leg.CarLeg values through Moshi. Each property type's
 * adapter is fetched once from the Moshi instance when this adapter is built. fromJson accepts
 * keys in any order and skips unknown ones. It throws when a required key is absent or a
 * non-nullable value is JSON null, and records in a bitmask which defaulted parameters it saw. If
 * all five defaulted parameters were read, it calls the constructor directly; otherwise it calls
 * Kotlin's defaults constructor by reflection, cached in a volatile field shared by all calls.
 * toJson writes all twelve properties in a fixed order.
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
class Leg_CarLegJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Leg.CarLeg>() {
    /**
     * The index of each name is what selectName returns, so this order must match the when
     * branches in fromJson; for example "vehicle" is 9 and "steps" is 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to", "distance",
            "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile", "vehicle",
            "steps", "additionalTimeEstimate")

    /**
     * Shared by label and polyline; the trailing name only labels the property in Moshi's error
     * messages if no adapter can be found.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "label")

    /**
     * One adapter serves both from and to, since both are Location.
     */
    private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(Location::class.java,
            emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter<Distance>(Distance::class.java,
            emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter<Duration>(Duration::class.java,
            emptySet(), "duration")

    /**
     * Reused for both departureTime and arrivalTime.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "departureTime")

    /**
     * Declared nullable, so a JSON null here is accepted as null instead of rejected; vehicle and
     * additionalTimeEstimate behave the same way.
     */
    private val elevationProfileAdapter: JsonAdapter<ElevationProfile?> =
            moshi.adapter<ElevationProfile?>(ElevationProfile::class.java, emptySet(),
            "elevationProfile")

    private val vehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter<Vehicle?>(Vehicle::class.java,
            emptySet(), "vehicle")

    /**
     * Built from a parameterized List<Step> type so the element type is not lost to erasure and
     * every element goes through Moshi's Step adapter.
     */
    private val stepsAdapter: JsonAdapter<List<Step>> = moshi.adapter<List<Step>>(Types.newParameterizedType(List::class.java,
        Step::class.java), emptySet(), "steps")

    private val additionalTimeEstimateAdapter: JsonAdapter<AdditionalTimeEstimate?> =
            moshi.adapter<AdditionalTimeEstimate?>(AdditionalTimeEstimate::class.java,
            emptySet(), "additionalTimeEstimate")

    /**
     * Filled by the first fromJson call that needs the reflection path. It is volatile so other
     * threads see the cached value; if two threads race, each looks up an equivalent constructor
     * and either write works.
     */
    @Volatile
    private var constructorRef: Constructor<Leg.CarLeg>? = null

    /**
     * Each local holds the last value read for its key, so a duplicate key overwrites the earlier
     * value.
     */
    override fun fromJson(reader: JsonReader): Leg.CarLeg {
        var label: String? = null
        var from: Location? = null
        var to: Location? = null
        var distance: Distance? = null
        var duration: Duration? = null
        var departureTime: OffsetDateTime? = null
        var arrivalTime: OffsetDateTime? = null
        var polyline: String? = null
        var elevationProfile: ElevationProfile? = null
        var vehicle: Vehicle? = null
        var steps: List<Step>? = null
        var additionalTimeEstimate: AdditionalTimeEstimate? = null
        // Bit i of mask0 stands for constructor parameter i, and a set bit means "use the
        // default". Starting from -1 marks everything as defaulted. Only label (0), polyline (7),
        // elevationProfile (8), vehicle (9) and additionalTimeEstimate (11) ever get their bit
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with JSON null fails here with unexpectedNull. An absent key
                    // either fails later with missingProperty or falls back to a default.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                    // Clearing bit 0 tells the defaults constructor to keep the label that was
                    // read.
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
                7 -> {
                    polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
                            "polyline", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    // No null check: an explicit null is stored and still clears bit 8, so the
                    // constructor receives null rather than its default.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> steps = stepsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
                        "steps", reader)
                11 -> {
                    additionalTimeEstimate = additionalTimeEstimateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff47e is -1 with exactly bits 0, 7, 8, 9 and 11 cleared, meaning every defaulted
        // parameter was read and the plain constructor can be used.
        if (mask0 == 0xfffff47e.toInt()) {
            // All parameters with reflection defaults are assigned.
            return Leg.CarLeg(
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
                polyline = polyline as String,
                elevationProfile = elevationProfile,
                vehicle = vehicle,
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
                additionalTimeEstimate = additionalTimeEstimate
            )
        }
        // Reflection fallback that applies defaults to any non-primitive parameters.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Leg.CarLeg> = this.constructorRef ?:
                Leg.CarLeg::class.java.getDeclaredConstructor(String::class.java,
                Location::class.java, Location::class.java, Distance::class.java, Duration::class.java,
                OffsetDateTime::class.java, OffsetDateTime::class.java, String::class.java,
                ElevationProfile::class.java, Vehicle::class.java, List::class.java,
                AdditionalTimeEstimate::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // Required parameters have no default, so their absence still throws here. A null passed
        // for a defaulted parameter is ignored because its bit is still set. The trailing null
        // fills the marker slot.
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
            polyline,
            elevationProfile,
            vehicle,
            steps ?: throw Util.missingProperty("steps", "steps", reader),
            additionalTimeEstimate,
            mask0,
            null
        )
    }

    /**
     * Writes every property as a name/value pair in one fixed order, whatever order the keys had
     * when read.
     */
    override fun toJson(writer: JsonWriter, value_: Leg.CarLeg?) {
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
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value_.vehicle)
        writer.name("steps")
        stepsAdapter.toJson(writer, value_.steps)
        writer.name("additionalTimeEstimate")
        additionalTimeEstimateAdapter.toJson(writer, value_.additionalTimeEstimate)
        writer.endObject()
    }

    /**
     * Capacity 32 is exactly the length of the result: 21 characters for the prefix, 10 for
     * "Leg.CarLeg" and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Leg.CarLeg").append(')')
    }
}
