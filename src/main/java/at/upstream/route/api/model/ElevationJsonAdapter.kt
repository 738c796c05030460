/*
 * Converts Elevation to and from a JSON object whose single key, inMeters, is decoded by the
 * Double adapter taken from Moshi. fromJson skips unknown keys and clears bit 0 of mask0 once
 * inMeters is read. After the object ends, that mask chooses between the plain constructor and a
 * reflective call to the constructor that applies defaults, which is cached in constructorRef.
 * toJson always writes the key.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ElevationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Elevation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inMeters")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "inMeters")

    @Volatile
    private var constructorRef: Constructor<Elevation>? = null

    override fun fromJson(reader: JsonReader): Elevation {
        // Starts at 0.0 rather than null because the reflective constructor takes a primitive
        // double, which cannot receive null. When the key is absent this placeholder is passed,
        // and bit 0, still set, makes the constructor use the declared default instead.
        var inMeters: Double? = 0.0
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
                    inMeters = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inMeters",
                            "inMeters", reader)
                    mask0 = mask0 and (1.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared, meaning inMeters was read. For input {} mask0 stays
        // -1 and the reflective path runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Elevation(
                inMeters = inMeters!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Elevation> = this.constructorRef ?:
                Elevation::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(inMeters, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Elevation?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inMeters")
        doubleAdapter.toJson(writer, value_.inMeters)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length of the result: 21 characters before the name, 9 for
     * Elevation and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("Elevation").append(')') }
}
