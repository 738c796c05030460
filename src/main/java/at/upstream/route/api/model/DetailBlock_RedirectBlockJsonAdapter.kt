/*
 * Reads and writes DetailBlock.RedirectBlock as a JSON object with a required string uri and an
 * optional icon. fromJson accepts the keys in any order and skips unknown ones. It rejects a
 * missing or null uri, then calls the constructor directly. toJson writes uri and then icon.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailBlock_RedirectBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailBlock.RedirectBlock>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "uri",
            "icon",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uri")

    private val nullableIconAdapter: JsonAdapter<DetailBlock.Icon?> =
        moshi.adapter(DetailBlock.Icon::class.java, emptySet(), "icon")

    override fun fromJson(reader: JsonReader): DetailBlock.RedirectBlock {
        var uri: String? = null
        var icon: DetailBlock.Icon? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for uri fails here and reports the reader's path, rather than
                // being stored and caught later.
                0 -> uri = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("uri", "uri", reader)
                1 -> icon = nullableIconAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An object with no uri key fails here; if uri appears more than once, the last value read
        // is the one kept.
        return DetailBlock.RedirectBlock(
            uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
            icon = icon,
        )
    }

    override fun toJson(writer: JsonWriter, value: DetailBlock.RedirectBlock?) {
        // Null input is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DetailBlock.RedirectBlock"})"
}
