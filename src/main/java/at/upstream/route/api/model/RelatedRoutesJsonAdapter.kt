/*
 * Converts RelatedRoutes to and from a JSON object with keys before and after. fromJson fills two
 * locals key by key and builds the object after the closing brace, and toJson writes both keys in
 * a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RelatedRoutesJsonAdapter(moshi: Moshi) : JsonAdapter<RelatedRoutes>() {
    /**
     * selectName returns the index in this table, so the order here must match the when branches
     * in fromJson: before is 0 and after is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("before", "after")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "before")

    /**
     * 35 is the exact length: 21 for the prefix, 13 for RelatedRoutes and 1 for the bracket.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RelatedRoutes").append(')')
    }

    override fun fromJson(reader: JsonReader): RelatedRoutes {
        // Absent keys leave null, and a repeated key keeps its last value.
        var before: String? = null
        var after: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> before = nullableStringAdapter.fromJson(reader)
                1 -> after = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RelatedRoutes(
            before = before,
            after = after,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RelatedRoutes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("before")
        nullableStringAdapter.toJson(writer, value_.before)
        writer.name("after")
        nullableStringAdapter.toJson(writer, value_.after)
        writer.endObject()
    }
}
