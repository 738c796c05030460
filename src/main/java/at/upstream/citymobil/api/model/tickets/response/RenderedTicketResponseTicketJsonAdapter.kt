/*
 * Converts RenderedTicketResponseTicket to and from a JSON object with one required string key,
 * data, using Moshi's String adapter for the value. Parsing loops over the object's names, keeps
 * the last data value if the key repeats, and skips all other names along with their values. It
 * throws when data is null or missing. Writing emits just data.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Deserializes response from BE
 */

class RenderedTicketResponseTicketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RenderedTicketResponseTicket>() {
    /**
     * Holds parameter keys of JSON response
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "data"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "data")

    /**
     * Capacity 50 equals 21 prefix characters, 28 of class name and one parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("RenderedTicketResponseTicket").append(')')
    }

    override fun fromJson(reader: JsonReader): RenderedTicketResponseTicket {
        var dataString: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dataString = stringAdapter.fromJson(reader)

                    // A JSON null for data fails here with an unexpected-null error; an absent key
                    // is caught after the loop instead.
                    if (dataString == null) {
                        throw Util.unexpectedNull("data", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        if (dataString == null) {
            throw Util.missingProperty("data", "data", reader)
        }

        return RenderedTicketResponseTicket(dataString)
    }

    override fun toJson(writer: JsonWriter, value: RenderedTicketResponseTicket?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        stringAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
