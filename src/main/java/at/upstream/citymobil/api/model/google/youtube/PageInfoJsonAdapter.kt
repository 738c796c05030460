/*
 * Converts PageInfo to and from a JSON object with the keys totalResults and resultsPerPage,
 * reading and writing both through one Int adapter from the given Moshi. fromJson collects values
 * into nullable locals while skipping unknown keys, then checks for missing ones once the object
 * is closed. toJson writes both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageInfo>() {
    /**
     * Position in this list gives the index that selectName returns: 0 for totalResults, 1 for
     * resultsPerPage.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalResults", "resultsPerPage")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "totalResults")

    /**
     * Capacity 30 equals the length of the built text: 21 characters of prefix, 8 for the name and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PageInfo").append(')')
    }

    public override fun fromJson(reader: JsonReader): PageInfo {
        var totalResults: Int? = null
        var resultsPerPage: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> totalResults = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("totalResults", "totalResults", reader)
                1 -> resultsPerPage = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("resultsPerPage", "resultsPerPage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as a whole also discards any nested object or array under
                    // an unknown key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws here rather than defaulting to zero; for example, a
        // body with only totalResults fails.
        return PageInfo(
                totalResults = totalResults ?: throw Util.missingProperty("totalResults",
                    "totalResults", reader),
                resultsPerPage = resultsPerPage ?: throw Util.missingProperty("resultsPerPage",
                    "resultsPerPage", reader)
            )
    }

    public override fun toJson(writer: JsonWriter, value: PageInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalResults")
        intAdapter.toJson(writer, value.totalResults)
        writer.name("resultsPerPage")
        intAdapter.toJson(writer, value.resultsPerPage)
        writer.endObject()
    }
}
