/*
 * Converts OfferLocation to and from JSON with Moshi. fromJson requires a non-null id and treats
 * name as optional, recording its presence in a bitmask. It then calls the synthetic
 * default-arguments constructor, which is cached after the first reflective lookup. toJson always
 * writes both keys.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OfferLocationJsonAdapter(moshi: Moshi) : JsonAdapter<OfferLocation>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name"
    )

    /**
     * Uses the same String type as the name delegate but stays non-nullable, so it is paired with
     * the explicit null checks on id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name"
    )

    @Volatile
    private var constructorRef: Constructor<OfferLocation>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("OfferLocation")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): OfferLocation {
        var id: String? = null
        var name: String? = null
        // Bit 1 matches name's parameter position; it stays set, so the default applies, unless
        // the key is read.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A present but null id fails at once, naming the field and the reader's path.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                }

                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1 (mask becomes -3), so a parsed name, even null, overrides the
                    // default.
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        var localConstructor: Constructor<OfferLocation>? = constructorRef
        if (localConstructor == null) {
            localConstructor = OfferLocation::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }

        // Four slots hold id, name, the mask and the constructor marker, in the synthetic
        // constructor's parameter order.
        val args = arrayOfNulls<Any?>(4)
        // A JSON object that lacks the id key entirely fails here, after the whole object has been
        // read.
        args[0] = id ?: throw Util.missingProperty("id", "id", reader)
        args[1] = name
        args[2] = mask
        args[3] = null

        return localConstructor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value: OfferLocation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.endObject()
    }
}
