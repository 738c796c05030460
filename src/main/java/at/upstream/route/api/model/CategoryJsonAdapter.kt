/*
 * Converts Category to and from a JSON object whose id and name keys are both required and
 * non-null. fromJson fails in two distinct ways: an explicit null value raises unexpectedNull
 * while that key is being read, and a key missing from the object raises missingProperty after the
 * whole object has been consumed. Unknown keys are skipped.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "RedundantUnitReturnType",
    "UNUSED_EXPRESSION",
    "UnusedImport",
    "unused",
    "UNCHECKED_CAST"
)
public class CategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Category>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * A non-null String adapter shared by id and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * The capacity 30 is 21 for the prefix, 8 for "Category" and 1 for ")".
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Category").append(')')
        }

    override fun fromJson(reader: JsonReader): Category {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error is raised at the reader's current position, before the rest of the
                // object is read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local variable null, which fails here after endObject.
        return Category(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        // Rejects a null top-level value; a nullSafe wrapper writes JSON null instead.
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
}
