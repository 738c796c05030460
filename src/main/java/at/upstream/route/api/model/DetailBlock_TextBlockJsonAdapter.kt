/*
 * Maps DetailBlock.TextBlock to and from a JSON object whose six keys are all optional and
 * nullable. fromJson starts every field at null and fills each one from its matching key, in any
 * order, skipping unknown keys. It then calls the primary constructor, so an empty object yields a
 * block with every field null. toJson writes all six keys in the same order as options.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DetailBlock_TextBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailBlock.TextBlock>() {
    /**
     * Each name's index is the branch number used in fromJson, so the two lists must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "icon",
            "title",
            "content",
            "contentMimeType",
            "additionalInformation",
            "href",
        )

    private val nullableIconAdapter: JsonAdapter<DetailBlock.Icon?> =
        moshi.adapter(DetailBlock.Icon::class.java, emptySet(), "icon")

    /**
     * This single String? adapter is shared by title, content and href.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableContentMimeTypeAdapter: JsonAdapter<DetailBlock.ContentMimeType?> =
        moshi.adapter(DetailBlock.ContentMimeType::class.java, emptySet(), "contentMimeType")

    private val nullableAdditionalInformationAdapter: JsonAdapter<AdditionalInformation?> =
        moshi.adapter(AdditionalInformation::class.java, emptySet(), "additionalInformation")

    override fun fromJson(reader: JsonReader): DetailBlock.TextBlock {
        var icon: DetailBlock.Icon? = null
        var title: String? = null
        var content: String? = null
        var contentMimeType: DetailBlock.ContentMimeType? = null
        var additionalInformation: AdditionalInformation? = null
        var href: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> icon = nullableIconAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> content = nullableStringAdapter.fromJson(reader)
                3 -> contentMimeType = nullableContentMimeTypeAdapter.fromJson(reader)
                4 -> additionalInformation = nullableAdditionalInformationAdapter.fromJson(reader)
                5 -> href = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so there is no missing-property check; a key repeated in the JSON
        // keeps its last value.
        return DetailBlock.TextBlock(
            icon = icon,
            title = title,
            content = content,
            contentMimeType = contentMimeType,
            additionalInformation = additionalInformation,
            href = href,
        )
    }

    override fun toJson(writer: JsonWriter, value: DetailBlock.TextBlock?) {
        // Writing a null block throws; nullable blocks need a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("contentMimeType")
        nullableContentMimeTypeAdapter.toJson(writer, value.contentMimeType)
        writer.name("additionalInformation")
        nullableAdditionalInformationAdapter.toJson(writer, value.additionalInformation)
        writer.name("href")
        nullableStringAdapter.toJson(writer, value.href)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DetailBlock.TextBlock"})"
}
