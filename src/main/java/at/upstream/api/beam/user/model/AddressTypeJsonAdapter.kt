/*
 * Converts AddressType to and from a JSON object keyed id, name and description. fromJson matches
 * keys by their position in the options table, reads values through a Long and a nullable String
 * adapter, and tracks in a bit mask which optional keys appeared. That mask picks either the
 * primary constructor or a cached constructor that applies defaults. toJson writes all three keys
 * in fixed order.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressTypeJsonAdapter(moshi: Moshi) : JsonAdapter<AddressType>() {
    /**
     * Index order 0, 1, 2 must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<AddressType>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AddressType").append(')')
    }

    override fun fromJson(reader: JsonReader): AddressType {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        reader.beginObject()
        // All bits start set; reading name clears bit 1 and description clears bit 2, so seeing
        // both keys gives 0xFFFFFFF9.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id throws here; an absent id is caught only after
                    // the loop.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both optional properties were read, so the primary constructor can be used directly
        if (mask0 == 0xFFFFFFF9.toInt()) {
            return AddressType(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                description = description
            )
        } else {
            // Each set mask bit makes this constructor use that parameter's Kotlin default, as for
            // a description key absent from the JSON.
            val localConstructor: Constructor<AddressType> = this.constructorRef ?:
            AddressType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                name,
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        // Null names are passed on as JSON null; the writer's serializeNulls setting decides
        // whether they appear.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.endObject()
    }
}
