/*
 * Converts between ApiPricingText and a JSON object with the string keys id, title and
 * description, ignoring any other key. fromJson tracks the keys it has seen in a three-bit mask.
 * With all three keys present it calls the primary constructor; otherwise it calls a defaults
 * constructor obtained once by reflection and cached in constructorRef. toJson writes all three
 * keys in the same order.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPricingTextJsonAdapter(moshi: Moshi) : JsonAdapter<ApiPricingText>() {
    /**
     * The index order here fixes the case numbers and mask bits in fromJson: id is case 0 and bit
     * 1, title is case 1 and bit 2, description is case 2 and bit 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "description")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<ApiPricingText>? = null

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder(36).append("GeneratedJsonAdapter(").append("ApiPricingText")
        return sb.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ApiPricingText {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the three low bits of -1 gives -8. Example: an object with only title clears
        // bit 2, which leaves -3, so id and description take their defaults of null.
        if (mask0 == -8) {
            return ApiPricingText(
                id = id,
                title = title,
                description = description
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiPricingText> = this.constructorRef
                ?: ApiPricingText::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                title,
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiPricingText?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still named here; whether they appear as null or are dropped depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
