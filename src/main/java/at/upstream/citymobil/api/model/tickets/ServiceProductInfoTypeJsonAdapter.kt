/*
 * Converts ServiceProductInfoType to and from JSON with Moshi. fromJson reads the three known keys
 * through the int and nullable string adapters and records in a bit mask which keys appeared. It
 * then builds the object through the Kotlin default-argument constructor, so absent keys keep
 * their declared defaults. toJson always writes all three names in a fixed order.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceProductInfoTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServiceProductInfoType>() {
    /**
     * The order of the keys fixes the indexes that selectName returns: 0 for id, 1 for title and 2
     * for description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<ServiceProductInfoType>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ServiceProductInfoType").append(')')
    }

    override fun fromJson(reader: JsonReader): ServiceProductInfoType {
        var id: Int? = 0
        // Each set bit marks a property that was absent; reading a key clears its bit.
        var mask0 = -1
        var title: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // title
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // description
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The constructor is looked up once and cached in constructorRef, so later calls skip the
        // reflection lookup.
        val localConstructor: Constructor<ServiceProductInfoType> = constructorRef ?:
                ServiceProductInfoType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // For {"title":"A"}, the mask ends as 0xfffffffd, so bits 0 and 2 stay set and the
        // constructor applies id = 0 and description = null.
        return localConstructor.newInstance(
            id,
            title,
            description,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ServiceProductInfoType?) {
        // A null value is refused rather than written as JSON null; nullSafe() wraps the adapter
        // to allow null.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.endObject()
    }
}
