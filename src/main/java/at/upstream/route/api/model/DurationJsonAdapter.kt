/*
 * Reads and writes Duration as a JSON object with one number, inSeconds. fromJson clears a bit in
 * mask0 when the key is present. With the bit cleared it calls the constructor directly; with the
 * bit still set it uses a defaults-aware constructor found by reflection and cached in a field.
 * toJson always writes inSeconds.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DurationJsonAdapter(moshi: Moshi) : JsonAdapter<Duration>() {
    private val options: JsonReader.Options = JsonReader.Options.of("inSeconds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "inSeconds")

    @Volatile
    private var constructorRef: Constructor<Duration>? = null

    override fun fromJson(reader: JsonReader): Duration {
        var inSeconds: Long? = 0.toLong()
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
                    // An explicit null for inSeconds throws, so only a missing key leads to the
                    // default.
                    inSeconds = longAdapter.fromJson(reader) ?: throw `Util`.unexpectedNull("inSeconds", "inSeconds", reader)
                    // Clearing bit 0 changes mask0 from -1 to -2, recording that inSeconds was
                    // read.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // -2 means inSeconds was supplied, so the value is never null here and the !! is sound.
        if (mask0 == -2) {
            return Duration(
                inSeconds!!,
            )
        } else {
            // The local name hides the field; a cache miss looks up the constructor with the mask
            // and marker parameters and stores it.
            val constructorRef: Constructor<Duration> =
                this.constructorRef
                    ?: Duration::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        `Util`.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // With mask0 still -1, bit 0 tells the constructor to ignore the passed 0 and use its
            // default; null goes in the marker position.
            return constructorRef.newInstance(
                inSeconds,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Duration?) {
        // A null Duration is rejected; callers needing nulls wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inSeconds")
        longAdapter.toJson(writer, value.inSeconds)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(28 + "Duration".length) {
            append("GeneratedJsonAdapter(").append("Duration").append(')')
        }
    }
}
