/*
 * Converts CO2Emission to and from a JSON object with a single inGrams key. fromJson reads the
 * number through a boxed Long adapter and tracks in a one-bit mask whether the key appeared. If it
 * did, the plain constructor runs. If not, the reflective defaults constructor supplies the
 * default value. toJson always names inGrams and passes the value to the Long adapter.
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
    "RedundantUnitReturnType",
    "UNUSED_EXPRESSION",
    "UnusedImport",
    "unused",
    "UNCHECKED_CAST"
)
public class CO2EmissionJsonAdapter(moshi: Moshi) : JsonAdapter<CO2Emission>() {
    /**
     * Lazily cached by the first read that lacks inGrams; volatile publishes it across threads.
     */
    @Volatile
    private var constructorRef: Constructor<CO2Emission>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("inGrams")

    /**
     * The boxed object type lets a JSON null pass through as null instead of failing as a
     * primitive would.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "inGrams")

    /**
     * The capacity 33 is 21 for the prefix, 11 for "CO2Emission" and 1 for ")".
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("CO2Emission").append(')')
        }

    override fun fromJson(reader: JsonReader): CO2Emission {
        var inGrams: Long? = null
        // A set bit marks a property that was absent and takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inGrams = longAdapter.fromJson(reader)
                    // Starting from -1, clearing bit 0 leaves -2, which marks the key as present.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -2 when inGrams appeared, even with a null value. It stays -1 when the key
        // was absent.
        return when (mask0) {
            -2 -> CO2Emission(
                inGrams = inGrams
            )
            else -> {
                // The synthetic defaults constructor fills in the absent property.
                val localConstructor = constructorRef
                    ?: CO2Emission::class.java.getDeclaredConstructor(
                        Long::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
                // The mask -1 tells the constructor to use the default for inGrams.
                localConstructor.newInstance(inGrams, mask0, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: CO2Emission?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inGrams")
        longAdapter.toJson(writer, value_.inGrams)
        writer.endObject()
    }
}
