/*
 * Converts DetailBlock.TitleBlock to and from a JSON object in which title is the only required
 * key. The other five keys, icon, content, contentMimeType, additionalInformation and operator,
 * may be absent or null. fromJson reads keys in any order and skips unknown ones. It rejects a
 * null title as soon as it is read and a missing title once the object ends, then calls the
 * primary constructor. toJson writes all six keys in the options order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DetailBlock_TitleBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailBlock.TitleBlock>() {
    /**
     * Each name's position here is the when-branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "icon",
            "title",
            "content",
            "contentMimeType",
            "additionalInformation",
            "operator",
        )

    /**
     * Unlike the other blocks, which read their icon as DetailBlock.Icon, this one reads it as
     * DetailBlock.TitleIcon.
     */
    private val nullableTitleIconAdapter: JsonAdapter<DetailBlock.TitleIcon?> =
        moshi.adapter(DetailBlock.TitleIcon::class.java, emptySet(), "icon")

    /**
     * Only title is read through this non-null adapter; content and the other strings go through
     * the nullable one below.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    private val nullableContentMimeTypeAdapter: JsonAdapter<DetailBlock.ContentMimeType?> =
        moshi.adapter(DetailBlock.ContentMimeType::class.java, emptySet(), "contentMimeType")

    private val nullableAdditionalInformationAdapter: JsonAdapter<AdditionalInformation?> =
        moshi.adapter(AdditionalInformation::class.java, emptySet(), "additionalInformation")

    private val nullableOperatorAdapter: JsonAdapter<Operator?> =
        moshi.adapter(Operator::class.java, emptySet(), "operator")

    override fun fromJson(reader: JsonReader): DetailBlock.TitleBlock {
        var icon: DetailBlock.TitleIcon? = null
        var title: String? = null
        var content: String? = null
        var contentMimeType: DetailBlock.ContentMimeType? = null
        var additionalInformation: AdditionalInformation? = null
        var operator: Operator? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> icon = nullableTitleIconAdapter.fromJson(reader)
                // A JSON null for title is an error, not an absent value, and the thrown message
                // names the reader's path.
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("title", "title", reader)
                2 -> content = nullableStringAdapter.fromJson(reader)
                3 -> contentMimeType = nullableContentMimeTypeAdapter.fromJson(reader)
                4 -> additionalInformation = nullableAdditionalInformationAdapter.fromJson(reader)
                5 -> operator = nullableOperatorAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DetailBlock.TitleBlock(
            icon = icon,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            content = content,
            contentMimeType = contentMimeType,
            additionalInformation = additionalInformation,
            operator = operator,
        )
    }

    override fun toJson(writer: JsonWriter, value: DetailBlock.TitleBlock?) {
        // A null block is refused; callers that allow null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableTitleIconAdapter.toJson(writer, value.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("contentMimeType")
        nullableContentMimeTypeAdapter.toJson(writer, value.contentMimeType)
        writer.name("additionalInformation")
        nullableAdditionalInformationAdapter.toJson(writer, value.additionalInformation)
        writer.name("operator")
        nullableOperatorAdapter.toJson(writer, value.operator)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DetailBlock.TitleBlock"})"
}
