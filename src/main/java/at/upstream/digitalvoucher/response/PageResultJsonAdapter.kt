/*
 * Reads and writes a PageResult as a JSON object with a single required integer field,
 * totalElements. fromJson walks the object's names and matches them against the options list. It
 * keeps the value it finds and builds the result only after the closing brace has been read.
 * toJson always writes that one field back.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageResult>() {
    /**
     * selectName returns 0 for totalElements and -1 for any other name, so the when below needs no
     * further branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalElements")
    private val totalElementsAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "totalElements")

    public override fun fromJson(reader: JsonReader): PageResult {
        var totalElements: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For {"totalElements":5,"page":2} this stores 5 and "page" is skipped. A
                    // repeated key overwrites the earlier value, and an explicit null throws at
                    // once.
                    totalElements = totalElementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalElements", "totalElements", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PageResult(
            totalElements = totalElements ?: throw Util.missingProperty("totalElements", "totalElements", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PageResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalElements")
        totalElementsAdapter.toJson(writer, value_.totalElements)
        writer.endObject()
    }

    /**
     * Capacity 32 equals the length of the finished string: 21 + 10 + 1 characters.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PageResult").append(')')
    }
}
