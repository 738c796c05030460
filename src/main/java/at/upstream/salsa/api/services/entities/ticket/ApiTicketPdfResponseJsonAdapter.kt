/*
 * Reads and writes ApiTicketPdfResponse as a JSON object with one required string key, url,
 * through Moshi's String delegate; other keys are skipped on read.
 */
package at.upstream.salsa.api.services.entities.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiTicketPdfResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketPdfResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ApiTicketPdfResponse {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for url throws unexpectedNull immediately, while a missing url throws
            // missingProperty only after the whole object is consumed.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiTicketPdfResponse(
            url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiTicketPdfResponse?) {
        // Null values must be handled by a nullSafe() wrapper before reaching this method.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.endObject()
    }

    /**
     * 42 matches the length of "GeneratedJsonAdapter(ApiTicketPdfResponse)": 21 + 20 + 1.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ApiTicketPdfResponse").append(')')
    }
}
