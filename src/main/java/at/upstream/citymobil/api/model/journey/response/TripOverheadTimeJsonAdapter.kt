/*
 * Converts TripOverheadTime to and from a JSON object with three integer minute properties.
 * fromJson accepts the properties in any order and decodes them through one shared Int adapter. It
 * tracks which properties were present in a three-bit mask and builds the object with Kotlin's
 * defaults constructor, found by reflection once and cached in constructorRef. toJson writes all
 * three properties.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripOverheadTimeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TripOverheadTime>() {

    /**
     * The index 0, 1 or 2 is both the when branch in fromJson and the mask bit that branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "walkToCarMinutes",
        "walkToDestinationMinutes",
        "findParkingSpaceMinutes",
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "walkToCarMinutes")

    @Volatile
    private var constructorRef: Constructor<TripOverheadTime>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TripOverheadTime)"

    override fun fromJson(reader: JsonReader): TripOverheadTime {
        // These zeros are placeholders. For any property missing from the JSON, its mask bit stays
        // set and the constructor uses the declared default of 0.
        var walkToCarMinutes: Int = 0
        var walkToDestinationMinutes: Int = 0
        var findParkingSpaceMinutes: Int = 0
        // For example, JSON containing only walkToDestinationMinutes clears bit 1, giving mask -3,
        // so the other two properties take their defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property names and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any minute property throws instead of storing a value;
                    // negative numbers are accepted as given.
                    walkToCarMinutes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "walkToCarMinutes",
                            "walkToCarMinutes",
                            reader,
                        )
                    mask = mask and -2
                }
                1 -> {
                    walkToDestinationMinutes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "walkToDestinationMinutes",
                            "walkToDestinationMinutes",
                            reader,
                        )
                    mask = mask and -3
                }
                2 -> {
                    findParkingSpaceMinutes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "findParkingSpaceMinutes",
                            "findParkingSpaceMinutes",
                            reader,
                        )
                    mask = mask and -5
                }
            }
        }
        reader.endObject()
        // Cleared mask bits mark the fields that were read; the synthetic
        // defaults constructor fills in the others.
        val tmp = constructorRef
        // The signature is the three Int properties, then the Int mask and the marker type; the
        // result is stored so later calls skip the reflective lookup.
        val localConstructor: Constructor<TripOverheadTime> =
            tmp ?: TripOverheadTime::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            walkToCarMinutes,
            walkToDestinationMinutes,
            findParkingSpaceMinutes,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: TripOverheadTime?) {
        // A null value is rejected; nullable output needs this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written even when it is zero, so hasInfo on an object read back from
        // this output gives the same result as on the original.
        writer.beginObject()
        writer.name("walkToCarMinutes")
        intAdapter.toJson(writer, value.walkToCarMinutes)
        writer.name("walkToDestinationMinutes")
        intAdapter.toJson(writer, value.walkToDestinationMinutes)
        writer.name("findParkingSpaceMinutes")
        intAdapter.toJson(writer, value.findParkingSpaceMinutes)
        writer.endObject()
    }
}
