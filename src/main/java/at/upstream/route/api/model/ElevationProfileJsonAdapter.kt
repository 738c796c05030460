/*
 * Converts ElevationProfile to and from a JSON object whose elevationPoints key holds an array,
 * decoded through the adapter Moshi supplies for List<ElevationPoint>. fromJson clears bit 0 of
 * mask0 when the key is read. The mask then chooses the plain constructor or a cached reflective
 * call to the constructor that applies the empty-list default. toJson always writes the key.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ElevationProfileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElevationProfile>() {
    private val options: JsonReader.Options = JsonReader.Options.of("elevationPoints")

    private val elevationPointsAdapter: JsonAdapter<List<ElevationPoint>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ElevationPoint::class.java),
        emptySet(), "elevationPoints")

    @Volatile
    private var constructorRef: Constructor<ElevationProfile>? = null

    override fun fromJson(reader: JsonReader): ElevationProfile {
        // Null is a usable placeholder here, unlike for a primitive parameter, because the
        // reflective constructor takes a List reference and ignores it while bit 0 is set.
        var elevationPoints: List<ElevationPoint>? = null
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
                    // A JSON null is rejected, so only an absent key yields the empty-list
                    // default. An empty array [] gives an empty list directly and clears the bit.
                    elevationPoints = elevationPointsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("elevationPoints", "elevationPoints", reader)
                    mask0 = mask0 and (1.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Example: {"elevationPoints":[]} leaves mask0 at 0xfffffffe and uses the plain
        // constructor, while {} leaves it at -1 and takes the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ElevationProfile(
                elevationPoints = elevationPoints!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ElevationProfile> = this.constructorRef ?:
                ElevationProfile::class.java.getDeclaredConstructor(List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(elevationPoints, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ElevationProfile?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elevationPoints")
        elevationPointsAdapter.toJson(writer, value_.elevationPoints)
        writer.endObject()
    }

    /**
     * Capacity 38 = 21 + 16 characters for ElevationProfile + 1.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ElevationProfile").append(')') }
}
