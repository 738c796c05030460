/*
 * Reads and writes TrafficInformation as a JSON object with id, type and categories. fromJson
 * stores each known field in a nullable local as it appears and skips unknown names. Only after
 * the object closes does it check that all three were seen, and then it calls the constructor. One
 * String adapter serves both id and type, a Set<Category> adapter handles categories, and toJson
 * emits the fields in that same fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TrafficInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrafficInformation>() {
    /**
     * This order sets the selectName indices 0, 1 and 2 that fromJson matches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "categories")

    /**
     * Shared by both id and type, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Built from a parameterized Set type, so each element goes through the Category adapter.
     */
    private val categoriesAdapter: JsonAdapter<Set<Category>> =
        moshi.adapter<Set<Category>>(
            Types.newParameterizedType(Set::class.java, Category::class.java),
            emptySet(),
            "categories",
        )

    override fun toString(): String = "GeneratedJsonAdapter(TrafficInformation)"

    override fun fromJson(reader: JsonReader): TrafficInformation {
        // Each local stays null until its key is read, which is how missing keys are found after
        // the loop.
        var identifier: String? = null
        var type: String? = null
        var categories: Set<Category>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for any of the three fields throws at once, while an absent
            // key is reported only after the whole object is read.
            when (reader.selectName(options)) {
                0 -> {
                    identifier =
                        stringAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type =
                        stringAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("type", "type", reader)
                }

                2 -> {
                    categories =
                        categoriesAdapter.fromJson(reader)
                            ?: throw
                            Util.unexpectedNull("categories", "categories", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so if id and type are both missing the error names id.
        return TrafficInformation(
            identifier
                ?: throw
                Util.missingProperty("id", "id", reader),
            type
                ?: throw
                Util.missingProperty("type", "type", reader),
            categories
                ?: throw
                Util.missingProperty("categories", "categories", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TrafficInformation?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.endObject()
    }
}
