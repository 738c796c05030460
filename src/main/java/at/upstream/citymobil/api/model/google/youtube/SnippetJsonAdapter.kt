/*
 * Converts a Snippet to and from a JSON object with nine required keys, using nested adapters
 * taken from the Moshi instance once at construction. Reading walks the object one key at a time
 * and matches each name to an index in a fixed options table. Each value goes into a nullable
 * local, and once the object closes every local must be set or building the Snippet throws.
 * Thumbnails and ResourceId values are passed to their own adapters, so failures inside them come
 * out of this adapter's read or write. Writing emits the same nine keys in a fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// Code for transfer data class to and from json.
class SnippetJsonAdapter(moshi: Moshi) : JsonAdapter<Snippet>() {
    /**
     * The order of these names sets the indexes that selectName returns and that the when branches
     * in fromJson match, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("publishedAt", "channelId",
        "title", "description", "thumbnails", "channelTitle", "playlistId", "position",
        "resourceId")
    /**
     * One string adapter serves all six string properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "publishedAt")
    private val thumbnailsAdapter: JsonAdapter<Thumbnails> =
        moshi.adapter(Thumbnails::class.java, emptySet(), "thumbnails")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")
    private val resourceIdAdapter: JsonAdapter<ResourceId> = moshi.adapter(ResourceId::class.java,
        emptySet(), "resourceId")

    override fun toString(): String = "GeneratedJsonAdapter(${"Snippet"})"

    /**
     * Keys may arrive in any order, and a repeated key overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): Snippet {
        // Each local stays null until its key is read, which is how a missing key is found after
        // the loop.
        var publishedAt: String? = null
        var channelId: String? = null
        var title: String? = null
        var description: String? = null
        var thumbnails: Thumbnails? = null
        var channelTitle: String? = null
        var playlistId: String? = null
        var position: Int? = null
        var resourceId: ResourceId? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key yields -1, and both its name and its whole value, even a
                    // nested object or array, are skipped so parsing resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here, where the key is read, rather than being
                    // treated as an absent key.
                    publishedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publishedAt", "publishedAt", reader)
                }
                1 -> {
                    channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channelId", "channelId", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("description", "description", reader)
                }
                4 -> {
                    thumbnails = thumbnailsAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("thumbnails", "thumbnails", reader)
                }
                5 -> {
                    channelTitle = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("channelTitle", "channelTitle", reader)
                }
                6 -> {
                    playlistId = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("playlistId", "playlistId", reader)
                }
                7 -> {
                    position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
                }
                8 -> {
                    resourceId = resourceIdAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("resourceId", "resourceId", reader)
                }
            }
        }
        reader.endObject()
        // Arguments are checked left to right, so only the first absent key in this order is
        // reported: for {"title":"x"} the error names publishedAt, not the other seven missing
        // keys.
        return Snippet(publishedAt ?: throw Util.missingProperty("publishedAt", "publishedAt",
            reader), channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
            title ?: throw Util.missingProperty("title", "title", reader), description ?: throw Util
            .missingProperty("description", "description", reader), thumbnails ?: throw Util
            .missingProperty("thumbnails", "thumbnails", reader), channelTitle ?: throw Util
            .missingProperty("channelTitle", "channelTitle", reader), playlistId ?: throw Util
            .missingProperty("playlistId", "playlistId", reader), position ?: throw Util
            .missingProperty("position", "position", reader),
            resourceId ?: throw Util.missingProperty("resourceId", "resourceId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Snippet?) {
        if (value == null) {
            // A null Snippet is refused; callers that need JSON null must use the nullSafe
            // wrapper, as the message says.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publishedAt")
        stringAdapter.toJson(writer, value.publishedAt)
        writer.name("channelId")
        stringAdapter.toJson(writer, value.channelId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("thumbnails")
        // Nested objects are written by their own adapters, which open and close their own braces
        // inside this object.
        thumbnailsAdapter.toJson(writer, value.thumbnails)
        writer.name("channelTitle")
        stringAdapter.toJson(writer, value.channelTitle)
        writer.name("playlistId")
        stringAdapter.toJson(writer, value.playlistId)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("resourceId")
        resourceIdAdapter.toJson(writer, value.resourceId)
        writer.endObject()
    }
}
