/*
 * Converts ApiAgeLimit to and from JSON objects keyed min and max. fromJson records which keys
 * appeared in a bitmask. If either key is missing, it builds the object through Kotlin's
 * default-argument constructor so the declared defaults fill in. toJson always writes both keys.
 */
package at.upstream.salsa.api.services.entities.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ApiAgeLimitJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAgeLimit>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("min", "max")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "min")

    /**
     * Caches the reflective constructor lookup; volatile makes the stored value visible to other
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<ApiAgeLimit>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiAgeLimit {
        var min: Int? = 0
        var max: Int? = 0
        // Starts with all bits set; min clears bit 0, max clears bit 1, and a repeated key only
        // overwrites the value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    min = intAdapter.fromJson(reader)
                    if (min == null) {
                        throw Util.unexpectedNull("min", "min", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    max = intAdapter.fromJson(reader)
                    if (max == null) {
                        throw Util.unexpectedNull("max", "max", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped here.
                    reader.skipName()
                    reader.skipValue()
                }
            }

        }
        reader.endObject()
        // Every property was read, so no defaults are needed
        if (mask == 0xfffffffc.toInt()) {
            // The casts hold because each branch throws on null before clearing its bit.
            return ApiAgeLimit(min as Int, max as Int)
        }
        val localConstructor: Constructor<ApiAgeLimit> = this.constructorRef ?: ApiAgeLimit::class.java.getDeclaredConstructor(
            Int::class.java,
            Int::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Example: {"min":12} leaves mask 0xfffffffe, so (12, 0) is passed and the still-set bit 1
        // turns max into 150; an empty object yields 0 and 150.
        return localConstructor.newInstance(min ?: 0, max ?: 0, mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ApiAgeLimit?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        intAdapter.toJson(writer, value.min)
        writer.name("max")
        intAdapter.toJson(writer, value.max)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(ApiAgeLimit)")
    }
}
