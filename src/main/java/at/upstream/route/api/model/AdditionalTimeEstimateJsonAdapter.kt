/*
 * Converts AdditionalTimeEstimate to and from a JSON object with three optional TimeEstimate keys.
 * fromJson records which keys it saw in a bitmask. When every key is present it calls the normal
 * constructor. Otherwise it calls the synthetic defaults constructor through reflection, passing
 * the mask. toJson writes all three keys through one shared TimeEstimate adapter.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNUSED_EXPRESSION",
    "UnusedImport",
    "unused",
    "UNCHECKED_CAST"
)
public class AdditionalTimeEstimateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdditionalTimeEstimate>() {
    /**
     * Caches the reflective constructor after the first read with a missing key. Volatile makes
     * the cached value visible to other threads; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdditionalTimeEstimate>? = null

    /**
     * The position of each name fixes the index matched in fromJson and the mask bit it clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("walkToVehicle", "parking", "walkToDestination")

    private val timeEstimateAdapter: JsonAdapter<TimeEstimate?> = moshi.adapter(
        TimeEstimate::class.java,
        emptySet(),
        "walkToVehicle"
    )

    /**
     * The capacity 44 is 21 for the prefix, 22 for "AdditionalTimeEstimate" and 1 for ")".
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("AdditionalTimeEstimate").append(')')
        }

    override fun fromJson(reader: JsonReader): AdditionalTimeEstimate {
        var walkToVehicle: TimeEstimate? = null
        var parking: TimeEstimate? = null
        var walkToDestination: TimeEstimate? = null
        // A set bit marks a property that was absent and takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    walkToVehicle = timeEstimateAdapter.fromJson(reader)
                    // Starting from -1, with every bit set, clearing bit 0 gives -2.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parking = timeEstimateAdapter.fromJson(reader)
                    // Clears bit 1, the parking bit.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    walkToDestination = timeEstimateAdapter.fromJson(reader)
                    // Clears bit 2, the walkToDestination bit.
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when all three keys were seen does the mask reach -1 & ~7 = -8. If only parking was
        // present, the mask is -3 and the defaults path runs.
        return when (mask0) {
            -8 -> AdditionalTimeEstimate(
                walkToVehicle = walkToVehicle,
                parking = parking,
                walkToDestination = walkToDestination
            )
            else -> {
                // The synthetic defaults constructor fills in the absent properties.
                val localConstructor = constructorRef
                    ?: AdditionalTimeEstimate::class.java.getDeclaredConstructor(
                        TimeEstimate::class.java,
                        TimeEstimate::class.java,
                        TimeEstimate::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
                // Each set bit in the mask makes the constructor use that property's default. The
                // trailing null fills the marker parameter.
                localConstructor.newInstance(walkToVehicle, parking, walkToDestination, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: AdditionalTimeEstimate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("walkToVehicle")
        timeEstimateAdapter.toJson(writer, value_.walkToVehicle)
        writer.name("parking")
        timeEstimateAdapter.toJson(writer, value_.parking)
        writer.name("walkToDestination")
        timeEstimateAdapter.toJson(writer, value_.walkToDestination)
        writer.endObject()
    }
}
