/*
 * Converts AddressType to and from a three-field JSON object. fromJson reads fields in any order
 * and clears a mask bit for each optional field present. It then builds the instance through a
 * reflective constructor cached on first use, so absent fields take the class defaults. toJson
 * writes all three fields in a fixed order.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@SuppressWarnings("unused", "DEPRECATION")
class AddressTypeJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AddressType>() {
    /**
     * Indexes 0 to 2 follow this order and match the when branches; unknown names select -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<AddressType>? = null

    /**
     * Capacity 33 equals the result length: 21 prefix characters, 11 for the class name and one
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("AddressType").append(')') }

    override fun fromJson(reader: JsonReader): AddressType {
        var id: Long? = null
        var name: String? = null
        var description: String? = null
        // A cleared bit tells the defaults constructor that the property was read from JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1, and description below clears bit 2. Example: JSON holding only
                    // id and description ends with mask0 at 0xfffffffb, so name gets its default
                    // of null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown fields are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructorRef = constructorRef
        if (localConstructorRef == null) {
            // The constructor takes the three properties, the Int mask and the marker; it is
            // looked up once and stored in the volatile field for later reads.
            localConstructorRef =
                    AddressType::class.java.getDeclaredConstructor(Long::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructorRef
        }

        // A missing id throws missingProperty only now, after the object is closed; an explicit
        // null id has already thrown unexpectedNull inside the loop.
        val result = localConstructorRef.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name,
            description,
            mask0,
            null
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: AddressType?) {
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
