/*
 * Converts CustomerType objects to and from JSON objects with the keys id, name and description.
 * fromJson accepts the keys in any order and notes which ones appeared in a bit mask. It then
 * builds the object through the data class's defaults constructor, so absent keys get their
 * declared defaults. That reflected constructor is looked up on first use and kept in
 * constructorRef. toJson writes the three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CustomerTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomerType>() {
    /**
     * The order of names here fixes the selectName results 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<CustomerType>? = null

    /**
     * The capacity 34 equals the length of the text produced.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CustomerType").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomerType {
        var id: Long = 0L
        var name: String? = null
        var description: String? = null
        // With all bits set, every field takes its default. Bit i is cleared once the key at
        // options index i is read, so reading only name gives 0xfffffffd and leaves id and
        // description on their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id throws here, while a missing id keeps 0.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Reading the volatile field once keeps the null check and the later use on the same
        // reference.
        val localConstructorRef = constructorRef
        return if (localConstructorRef == null) {
            val constructor = CustomerType::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor.newInstance(id, name, description, mask0, null)
        } else {
            localConstructorRef.newInstance(id, name, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomerType?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
