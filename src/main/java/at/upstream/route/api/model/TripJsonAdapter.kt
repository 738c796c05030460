/*
 * Reads and writes Trip as JSON and handles trafficInformation, the one constructor parameter with
 * a default. fromJson stores each known field in a nullable local and clears bit 3 of mask0 when
 * trafficInformation appears. After the object ends, the mask decides between the normal
 * constructor and the Kotlin default-argument constructor, which fills in the missing set. That
 * second constructor is found by reflection once and kept in constructorCache. toJson always
 * writes all four fields, including an empty trafficInformation set.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class TripJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Trip>() {
    /**
     * Positions here give the selectName cases 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("departures", "direction", "tripHeadsign", "trafficInformation")

    private val departuresAdapter: JsonAdapter<List<Departure>> =
        moshi.adapter<List<Departure>>(
            Types.newParameterizedType(List::class.java, Departure::class.java),
            emptySet(),
            "departures",
        )

    /**
     * One String adapter is reused for both direction and tripHeadsign.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "direction",
        )

    private val trafficInformationAdapter: JsonAdapter<Set<TrafficInformation>> =
        moshi.adapter<Set<TrafficInformation>>(
            Types.newParameterizedType(Set::class.java, TrafficInformation::class.java),
            emptySet(),
            "trafficInformation",
        )

    @Volatile
    private var constructorCache: Constructor<Trip>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Trip)"

    override fun fromJson(reader: JsonReader): Trip {
        var departures: List<Departure>? = null
        var direction: String? = null
        var tripHeadsign: String? = null
        var trafficInformation: Set<TrafficInformation>? = null
        // Starts with every bit set; a set bit n means parameter n should take its default, and
        // only trafficInformation, parameter 3, has one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    departures =
                        departuresAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("departures", "departures", reader)
                }

                1 -> {
                    direction =
                        stringAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("direction", "direction", reader)
                }

                2 -> {
                    tripHeadsign =
                        stringAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("tripHeadsign", "tripHeadsign", reader)
                }

                3 -> {
                    trafficInformation =
                        trafficInformationAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("trafficInformation", "trafficInformation", reader)
                    // Clears bit 3: 0xFFFFFFFF and not 0x8 gives 0xFFFFFFF7, which marks
                    // trafficInformation as supplied.
                    mask0 = mask0 and 0x00000008.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff7 as an Int is -9, the value left once bit 3 is cleared, so this branch runs
        // only when trafficInformation was present and the plain constructor can be used.
        if (mask0 == 0xfffffff7.toInt()) {
            return Trip(
                departures
                    ?: throw
                    Util.missingProperty("departures", "departures", reader),
                direction
                    ?: throw
                    Util.missingProperty("direction", "direction", reader),
                tripHeadsign
                    ?: throw
                    Util.missingProperty("tripHeadsign", "tripHeadsign", reader),
                trafficInformation as Set<TrafficInformation>,
            )
        } else {
            // Example: JSON without trafficInformation leaves mask0 at -1, so this path passes
            // null for the set along with the mask, and Kotlin's synthetic constructor substitutes
            // emptySet(). The extra Int and marker parameters match that synthetic signature.
            val localConstructor =
                this.constructorCache ?: Trip::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Set::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorCache = it }
            // Required fields are still checked here, so a missing departures key fails on this
            // path too; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                departures
                    ?: throw
                    Util.missingProperty("departures", "departures", reader),
                direction
                    ?: throw
                    Util.missingProperty("direction", "direction", reader),
                tripHeadsign
                    ?: throw
                    Util.missingProperty("tripHeadsign", "tripHeadsign", reader),
                trafficInformation,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Trip?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("departures")
        departuresAdapter.toJson(writer, value_.departures)
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)
        writer.name("tripHeadsign")
        stringAdapter.toJson(writer, value_.tripHeadsign)
        writer.name("trafficInformation")
        trafficInformationAdapter.toJson(writer, value_.trafficInformation)
        writer.endObject()
    }
}
