/*
 * Reads and writes FieldOption objects as JSON objects with the string keys "id" and "name", using
 * Moshi's streaming reader and writer. Decoding collects each known key into a local, skips
 * unknown keys, and records in a bit mask which keys were present. It then builds the object
 * through a reflectively found constructor that takes that mask. Encoding always writes both keys
 * in the order id, name.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FieldOptionJsonAdapter(moshi: Moshi) : JsonAdapter<FieldOption>() {
    /**
     * Key order here fixes the indexes selectName returns: 0 for "id", 1 for "name", and -1 for
     * anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "id")

    @Volatile
    private var constructorRef: Constructor<FieldOption>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"FieldOption"})"

    override fun fromJson(reader: JsonReader): FieldOption {
        var id: String? = null
        var name: String? = null
        // Starts with every bit set; bit 0 is cleared when id is read and bit 1 when name is read.
        // A set bit tells the constructor to use that parameter's default, so JSON with only id
        // gives 0xfffffffe and name takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes id, name, the mask and Kotlin's default-argument marker, which is
        // passed as null below.
        val localConstructor: Constructor<FieldOption> = constructorRef ?:
                FieldOption::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructor.newInstance(id, name, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: FieldOption?) {
        // Non-null values only; nullSafe() is needed to write a nullable value.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
