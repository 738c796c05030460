/*
 * Reads and writes Route as a JSON object. fromJson loops over the keys and matches each through
 * the options table into a nullable local. It rejects JSON null for non-nullable fields and skips
 * unknown keys. After the object closes, it builds Route directly if every defaulted field was
 * seen; otherwise it goes through Kotlin's default-argument constructor with a bit mask of the
 * fields to default. toJson writes all twelve keys in declaration order.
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

class RouteJsonAdapter(moshi: Moshi) : JsonAdapter<Route>() {
    /**
     * The index order here drives the when branches in fromJson, so adding or reordering a name
     * means renumbering those branches and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid", "type", "from", "to", "departureTime", "arrivalTime",
        "distance", "duration", "legs", "transfers", "co2Emission", "obstructed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val typeAdapter: JsonAdapter<RouteCategory> = moshi.adapter(RouteCategory::class.java, emptySet(), "type")

    /**
     * locationAdapter serves both from and to, and offsetDateTimeAdapter serves both time fields;
     * the property name passed is only the first user.
     */
    private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java, emptySet(), "from")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(),
        "departureTime")

    private val distanceAdapter: JsonAdapter<Distance> = moshi.adapter(Distance::class.java, emptySet(), "distance")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, emptySet(), "duration")

    private val legsAdapter: JsonAdapter<List<Leg>> = moshi.adapter(Types.newParameterizedType(List::class.java, Leg::class.java),
        emptySet(), "legs")

    /**
     * javaObjectType requests the boxed Integer adapter, so a JSON null is read as null rather
     * than failing.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "transfers")

    private val nullableCO2EmissionAdapter: JsonAdapter<CO2Emission?> = moshi.adapter(CO2Emission::class.java,
        emptySet(), "co2Emission")

    /**
     * The primitive boolean type matches the primitive parameter in the constructor lookup below.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(),
        "obstructed")

    /**
     * Caches the synthetic constructor, which is looked up by reflection on first need. It is
     * volatile so a value stored by one thread is seen by others; a race at worst repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Route>? = null

    /**
     * 27 is the exact length: 21 for the prefix, 5 for Route and 1 for the bracket.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Route").append(')')
    }

    override fun fromJson(reader: JsonReader): Route {
        var uuid: String? = null
        var type: RouteCategory? = null
        var from: Location? = null
        var to: Location? = null
        var departureTime: OffsetDateTime? = null
        var arrivalTime: OffsetDateTime? = null
        var distance: Distance? = null
        var duration: Duration? = null
        var legs: List<Leg>? = null
        var transfers: Int? = null
        var co2Emission: CO2Emission? = null
        // Starts as false, which is also the value the primitive constructor parameter receives
        // when the key is absent.
        var obstructed: Boolean? = false
        // One cleared bit for each defaulted parameter that was read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                        reader)
                    // Bit n stands for parameter n of Route: uuid 0, type 1, departureTime 4,
                    // arrivalTime 5, legs 8, transfers 9, co2Emission 10, obstructed 11. The
                    // required from, to, distance and duration never touch the mask.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 2.inv()
                }
                // Required fields are only stored here; if one is absent, missingProperty is
                // thrown after the loop.
                2 -> from = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from",
                    reader)
                3 -> to = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to", "to", reader)
                4 -> {
                    departureTime = offsetDateTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("departureTime", "departureTime", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                    "distance", reader)
                7 -> duration = durationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                    "duration", reader)
                8 -> {
                    legs = legsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("legs", "legs", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // A JSON null is kept as null and still clears the bit, so an explicit null is
                    // used instead of the default.
                    transfers = nullableIntegerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    co2Emission = nullableCO2EmissionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    obstructed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("obstructed",
                        "obstructed", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -3892 is -1 with the eight defaulted bits cleared: 1+2+0x10+0x20+0x100+0x200+0x400+0x800
        // = 3891, and -1 - 3891 = -3892. If only uuid was absent, bit 0 stays set, mask0 is -3891
        // and the slow path below runs.
        if (mask0 == -3892) {
            // Every defaulted parameter was present; call the primary constructor.
            return Route(
                uuid = uuid as String,
                type = type as RouteCategory,
                from = from ?: throw Util.missingProperty("from", "from", reader),
                to = to ?: throw Util.missingProperty("to", "to", reader),
                departureTime = departureTime as OffsetDateTime,
                arrivalTime = arrivalTime as OffsetDateTime,
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                legs = legs as List<Leg>,
                transfers = transfers,
                co2Emission = co2Emission,
                obstructed = obstructed as Boolean
            )
        }
        // Otherwise go through the synthetic constructor that fills in the defaults.
        val localConstructor: Constructor<Route> = this.constructorRef
            ?: Route::class.java.getDeclaredConstructor(String::class.java, RouteCategory::class.java,
                Location::class.java, Location::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
                Distance::class.java, Duration::class.java, List::class.java, Int::class.javaObjectType,
                CO2Emission::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Kotlin's default-argument constructor takes the normal parameters, then the mask, then a
        // marker passed as null. A set bit makes it use the default instead of the passed value,
        // so a missing uuid goes in as null and comes out as a random UUID. Missing required
        // fields still throw before the call.
        return localConstructor.newInstance(
            uuid,
            type,
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader),
            departureTime,
            arrivalTime,
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            duration ?: throw Util.missingProperty("duration", "duration", reader),
            legs,
            transfers,
            co2Emission,
            obstructed,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Route?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table. Values come straight from the
        // Route, so defaults applied at construction are written out as concrete values.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("from")
        locationAdapter.toJson(writer, value_.from)
        writer.name("to")
        locationAdapter.toJson(writer, value_.to)
        writer.name("departureTime")
        offsetDateTimeAdapter.toJson(writer, value_.departureTime)
        writer.name("arrivalTime")
        offsetDateTimeAdapter.toJson(writer, value_.arrivalTime)
        writer.name("distance")
        distanceAdapter.toJson(writer, value_.distance)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("legs")
        legsAdapter.toJson(writer, value_.legs)
        writer.name("transfers")
        // transfers and co2Emission may be null; they go through the nullable adapters here rather
        // than being skipped.
        nullableIntegerAdapter.toJson(writer, value_.transfers)
        writer.name("co2Emission")
        nullableCO2EmissionAdapter.toJson(writer, value_.co2Emission)
        writer.name("obstructed")
        booleanAdapter.toJson(writer, value_.obstructed)
        writer.endObject()
    }
}
