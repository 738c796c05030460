/*
 * Maps JSON of the form {"image": <string>} to ApiEvnoBexPhotoResponse and back. fromJson keeps
 * the last image value, skips unknown keys and rejects an image that is null or absent. toJson
 * writes the one key through the same string adapter.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiEvnoBexPhotoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiEvnoBexPhotoResponse>() {
    /**
     * selectName returns 0 for "image" and -1 for any other key. The loop skips such a key
     * together with its value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "image",
        )

    override fun fromJson(reader: JsonReader): ApiEvnoBexPhotoResponse {
        reader.beginObject()
        var image: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull at once. If the key is missing
                // altogether, missingProperty is thrown after endObject.
                0 ->
                    image =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "image",
                                "image",
                                reader,
                            )
            }
        }
        reader.endObject()
        return ApiEvnoBexPhotoResponse(
            image ?: throw Util.missingProperty(
                "image",
                "image",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiEvnoBexPhotoResponse?,
    ) {
        // Null values are rejected. nullSafe() is the route for nullable output.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("image")
        stringAdapter.toJson(
            writer,
            value.image,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiEvnoBexPhotoResponse)"
}
