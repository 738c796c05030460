/*
 * Converts PlaylistItem to and from a JSON object with the keys kind, etag, id and snippet. One
 * String adapter covers the three text keys. The snippet object goes to a Snippet adapter looked
 * up from the same Moshi instance, so nested parsing and writing depend on how that instance
 * handles Snippet. Reading accepts any key order and ignores unknown keys; writing emits all four
 * keys in a fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PlaylistItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaylistItem>() {
    /**
     * Index 3 selects the snippet branch, and indices 0 to 2 map to the string fields in this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("kind", "etag", "id", "snippet")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "kind")

    private val snippetAdapter: JsonAdapter<Snippet> = moshi.adapter(Snippet::class.java,
        emptySet(), "snippet")

    /**
     * 34 is the exact length of the text: 21 for the prefix, 12 for PlaylistItem and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PlaylistItem").append(')') }

    public override fun fromJson(reader: JsonReader): PlaylistItem {
        var kind: String? = null
        var etag: String? = null
        var id: String? = null
        var snippet: Snippet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kind = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("kind", "kind", reader)
                1 -> etag = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("etag", "etag", reader)
                2 -> id = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("id", "id", reader)
                // The Snippet adapter consumes the whole nested object, leaving the reader at the
                // next key of this object.
                3 -> snippet = snippetAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("snippet", "snippet", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys must have appeared. If several are missing, the first one in the order
        // kind, etag, id, snippet is the one reported.
        return PlaylistItem(
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                snippet = snippet ?: throw Util.missingProperty("snippet", "snippet", reader)
            )
    }

    public override fun toJson(writer: JsonWriter, value: PlaylistItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("etag")
        stringAdapter.toJson(writer, value.etag)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("snippet")
        snippetAdapter.toJson(writer, value.snippet)
        writer.endObject()
    }
}
