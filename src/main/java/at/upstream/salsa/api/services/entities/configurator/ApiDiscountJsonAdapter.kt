/*
 * Turns a JSON object into an ApiDiscount and back, mapping the four string keys id, title,
 * titleShort and description onto the properties of the same names. fromJson records in a bit mask
 * which keys it saw. When all four appear it calls the primary constructor; otherwise it calls the
 * Kotlin defaults constructor, found by reflection and cached in constructorRef, so that missing
 * keys take the class defaults. toJson writes the four keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<ApiDiscount>() {
    /**
     * The index of each name in this list is the case number selectName returns below, so
     * reordering the names would route values to the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "titleShort", "description")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Filled on the first parse that takes the defaults path and reused afterwards; volatile so
     * that a lookup done on one thread is seen by the others.
     */
    @Volatile
    private var constructorRef: Constructor<ApiDiscount>? = null

    override fun toString(): String {
        val sb: StringBuilder = StringBuilder(33).append("GeneratedJsonAdapter(").append("ApiDiscount")
        return sb.append(')').toString()
    }

    override fun fromJson(reader: JsonReader): ApiDiscount {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var titleShort: String? = null
        var description: String? = null
        // Every bit starts set, and reading a key clears its bit; an explicit JSON null still
        // counts as read.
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
                    titleShort = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Only all four bits cleared gives -16. Example: with just id and title present the mask
        // is -4, and its set bits 4 and 8 make the constructor below use the defaults for
        // titleShort and description.
        if (mask0 == -16) {
            return ApiDiscount(
                id = id,
                title = title,
                titleShort = titleShort,
                description = description
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ApiDiscount> = this.constructorRef
                ?: ApiDiscount::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                id,
                title,
                titleShort,
                description,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiDiscount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("titleShort")
        stringAdapter.toJson(writer, value_.titleShort)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
