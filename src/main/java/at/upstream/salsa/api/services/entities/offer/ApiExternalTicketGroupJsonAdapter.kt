/*
 * Converts ApiExternalTicketGroup to and from JSON objects. fromJson reads the five string fields
 * in any order into nullable locals and builds the object only after the closing brace. Every
 * field must therefore be present and non-null, or an exception is thrown. toJson writes the same
 * five names in a fixed order through one shared String adapter.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiExternalTicketGroupJsonAdapter(moshi: Moshi) : JsonAdapter<ApiExternalTicketGroup>() {
    /**
     * selectName returns the position of a name in this list, matching the when branches 0 to 4; a
     * name not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("anchorId", "image", "name",
        "shortDescription", "url")

    /**
     * This adapter is shared by all five fields; the field name passed here only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "anchorId")

    override fun fromJson(reader: JsonReader): ApiExternalTicketGroup {
        var anchorId: String? = null
        var image: String? = null
        var name: String? = null
        var shortDescription: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws immediately with the field's JSON path. If a name
                // appears twice, the last value wins.
                0 -> anchorId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("anchorId", "anchorId", reader)
                1 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                        "image", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> shortDescription = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are skipped along with their entire value, so extra fields in
                    // the input are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in argument order. For example, an object holding only
        // anchorId and name throws for image, because image is the first absent field evaluated.
        return ApiExternalTicketGroup(
                anchorId = anchorId ?: throw Util.missingProperty("anchorId", "anchorId", reader),
                image = image ?: throw Util.missingProperty("image", "image", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                shortDescription = shortDescription ?: throw Util.missingProperty("shortDescription",
                        "shortDescription", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: ApiExternalTicketGroup?) {
        if (value == null) {
            // A null value is refused; wrap the adapter with nullSafe to write nulls.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anchorId")
        // Every property is non-null, so each one is always written as a JSON string.
        stringAdapter.toJson(writer, value.anchorId)

        writer.name("image")
        stringAdapter.toJson(writer, value.image)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("shortDescription")
        stringAdapter.toJson(writer, value.shortDescription)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiExternalTicketGroup)"
}
