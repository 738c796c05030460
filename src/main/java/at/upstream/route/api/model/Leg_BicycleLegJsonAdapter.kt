/*
 * Reads and writes Leg.BicycleLeg as a JSON object of eleven keys, delegating each value to an
 * adapter taken from Moshi at construction. fromJson stores values in locals and clears a bit in
 * mask0 for each of label, polyline, elevationProfile and vehicle that it reads. After the object
 * ends, the mask picks either the plain constructor or a cached reflective call to the constructor
 * that applies defaults. Both paths throw a missing-property error if from, to, distance,
 * duration, departureTime, arrivalTime or steps never appeared.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

public class Leg_BicycleLegJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Leg.BicycleLeg>() {
    /**
     * selectName returns a key's index in this list, and that index selects the when branch. This
     * order must therefore match the branch numbers and the mask bits: label is bit 0, polyline
     * 0x80, elevationProfile 0x100 and vehicle 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "from", "to", "distance",
        "duration", "departureTime", "arrivalTime", "polyline", "elevationProfile", "vehicle",
        "steps")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "label")

    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
        emptySet(), "from")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java,
        emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
        emptySet(), "duration")

    /**
     * Shared by departureTime and arrivalTime, just as stringAdapter is shared by label and
     * polyline.
     */
    private val dateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java,
        emptySet(), "departureTime")

    /**
     * Nullable because an explicit JSON null for elevationProfile or vehicle is kept rather than
     * rejected.
     */
    private val elevationProfileAdapter: JsonAdapter<ElevationProfile?> =
        moshi.adapter(ElevationProfile::class.java, emptySet(), "elevationProfile")

    private val vehicleAdapter: JsonAdapter<Vehicle?> = moshi.adapter(Vehicle::class.java, emptySet(),
        "vehicle")

    private val stepsAdapter: JsonAdapter<List<Step>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(),
        "steps")

    @Volatile
    private var constructorRef: Constructor<Leg.BicycleLeg>? = null

    override fun fromJson(reader: JsonReader): Leg.BicycleLeg {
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
        // All 32 bits start set. A set bit tells the defaults constructor to use that parameter's
        // declared default, so each defaulted key that is read clears its bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of counting as absent, so a cleared bit 0 means
                    // label holds a string. A repeated key overwrites the earlier value.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
                            reader)
                    mask0 = mask0 and (1.inv())
                }
                // Required keys carry no bit. An explicit null throws here, while absence is
                // caught only after the loop.
                1 -> from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from",
                        "from", reader)
                2 -> to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to",
                        reader)
                3 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                4 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)
                5 -> departureTime = dateTimeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("departureTime", "departureTime", reader)
                6 -> arrivalTime = dateTimeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                7 -> {
                    polyline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("polyline",
                            "polyline", reader)
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    // A JSON null is accepted and still clears bit 8. So an explicit null yields a
                    // null elevationProfile, while an absent key keeps the constructor's default.
                    elevationProfile = elevationProfileAdapter.fromJson(reader)
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    vehicle = vehicleAdapter.fromJson(reader)
                    mask0 = mask0 and (0x200.inv())
                }
                10 -> steps = stepsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
                        "steps", reader)
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfffffc7e is -1 with bits 0, 7, 8 and 9 cleared (0x381), so all four defaulted keys
        // were read and label!! and polyline!! cannot fail. If polyline is absent, mask0 is
        // 0xfffffcfe instead and the reflective path runs, passing polyline as null with bit 7 set
        // so that its default is used.
        return if (mask0 == 0xfffffc7e.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Leg.BicycleLeg(
                label = label!!,
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                departureTime = departureTime ?: throw Util.missingProperty("departureTime",
                    "departureTime", reader),
                arrivalTime = arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime",
                    reader),
                polyline = polyline!!,
                elevationProfile = elevationProfile,
                vehicle = vehicle,
                steps = steps ?: throw Util.missingProperty("steps", "steps", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Leg.BicycleLeg> = this.constructorRef ?:
                Leg.BicycleLeg::class.java.getDeclaredConstructor(String::class.java,
                Location::class.java, Location::class.java, Distance::class.java,
                Duration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
                String::class.java, ElevationProfile::class.java, Vehicle::class.java,
                List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // The last two arguments are mask0 and the null marker the defaults constructor
            // expects. A null label or polyline reaches this call only while its bit is still set.
            localConstructor.newInstance(
                label,
                from ?: throw Util.missingProperty("from", "from", reader),
                to ?: throw Util.missingProperty("to", "to", reader),
                distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration ?: throw Util.missingProperty("duration", "duration", reader),
                departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
                arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
                polyline,
                elevationProfile,
                vehicle,
                steps ?: throw Util.missingProperty("steps", "steps", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Writes all eleven keys in the order of the options list, handing a null elevationProfile or
     * vehicle to its adapter rather than skipping the key.
     */
    override fun toJson(writer: JsonWriter, value_: Leg.BicycleLeg?) {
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
        dateTimeAdapter.toJson(writer, value_.departureTime)
        writer.name("arrivalTime")
        dateTimeAdapter.toJson(writer, value_.arrivalTime)
        writer.name("polyline")
        stringAdapter.toJson(writer, value_.polyline)
        writer.name("elevationProfile")
        elevationProfileAdapter.toJson(writer, value_.elevationProfile)
        writer.name("vehicle")
        vehicleAdapter.toJson(writer, value_.vehicle)
        writer.name("steps")
        stepsAdapter.toJson(writer, value_.steps)
        writer.endObject()
    }

    /**
     * Capacity 36 = 21 + 14 characters for Leg.BicycleLeg + 1.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("Leg.BicycleLeg").append(')') }
}
