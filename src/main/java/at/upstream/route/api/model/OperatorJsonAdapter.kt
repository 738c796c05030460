/*
 * Converts JSON objects with string keys id and name to Operator and back. Both properties have
 * defaults, so fromJson clears one mask0 bit per key read and uses the ordinary constructor only
 * when both were present. Otherwise it uses the reflected defaults constructor cached in
 * constructorRef.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Operator>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    @Volatile
    private var constructorRef: Constructor<Operator>? = null

    /**
     * An explicit null for either key throws even though both have defaults, because a default
     * only replaces a key that is absent.
     */
    override fun fromJson(reader: JsonReader): Operator {
        var id: String? = null
        var name: String? = null
        // A cleared bit marks a property with a default value that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used.
        if (mask0 == -4) {
            // -4 is -1 with bits 0 and 1 cleared, so both keys were read; the casts hold because
            // each branch already rejected null.
            return Operator(
                id = id as String,
                name = name as String
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values.
        val localConstructor: Constructor<Operator> = this.constructorRef
            ?: Operator::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Example: {"id":"a"} clears only bit 0, giving mask0 -2, so name takes its default;
        // {"name":"b"} gives -3 and defaults id; {} leaves -1 and defaults both.
        return localConstructor.newInstance(id, name, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Operator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * Capacity 30 equals the length of the 30-character result.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Operator").append(')')
    }
}
