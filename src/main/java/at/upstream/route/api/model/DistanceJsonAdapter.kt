/*
 * Converts Distance to and from a JSON object with a single number, inMeters. fromJson uses mask0
 * to note whether the key was seen. If it was, fromJson calls the constructor directly; otherwise
 * it looks up a constructor that takes the mask, caches it and calls it, so Distance's own default
 * applies. toJson always writes inMeters.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DistanceJsonAdapter(moshi: Moshi) : JsonAdapter<Distance>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inMeters")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "inMeters")

    @Volatile
    private var constructorRef: Constructor<Distance>? = null

    override fun fromJson(reader: JsonReader): Distance {
        var inMeters: Long? = 0.toLong()
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->      // Unknown name, skip it.
                    {
                        reader.skipName()
                        reader.skipValue()
                    }
                0 -> {
                    // A JSON null for inMeters fails here rather than falling back to the default.
                    inMeters = longAdapter.fromJson(reader) ?: throw `Util`.unexpectedNull("inMeters", "inMeters", reader)
                    // Clearing bit 0 turns mask0 from -1 into -2, which marks inMeters as
                    // supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // -2 means the only defaultable parameter was read, so the !! below cannot fail.
        if (mask0 == -2) {
            return Distance(
                inMeters!!,
            )
        } else {
            // This local shadows the field: it reads the cache once and stores a fresh lookup on a
            // miss.
            val constructorRef: Constructor<Distance> =
                this.constructorRef
                    ?: Distance::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        `Util`.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // mask0 is still -1 here, so the constructor replaces the passed 0 with the declared
            // default; the trailing null fills the marker slot.
            return constructorRef.newInstance(
                inMeters,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Distance?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inMeters")
        longAdapter.toJson(writer, value.inMeters)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28 + "Distance".length) {
            append("GeneratedJsonAdapter(").append("Distance").append(')')
        }
    }
}
