/*
 * Converts a campaign Header to and from a JSON object with Moshi. Field adapters are resolved
 * once in the constructor. fromJson collects each value in a local nullable variable as its key
 * appears, in any order, and builds the Header only after the object closes. name, title and
 * bannerImages are required; linkText is optional.
 */
package at.upstream.citymobil.api.model.campaign

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<Header>() {
    /**
     * The index order here is what the when branches in fromJson match on: "name" is 0, "title" 1,
     * "linkText" 2, "bannerImages" 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "title", "linkText",
            "bannerImages")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
            String::class.java, emptySet(), "linkText")

    private val listOfImageResourceAdapter: JsonAdapter<List<ImageResource>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ImageResource::class.java), emptySet(), "bannerImages")

    /**
     * Capacity 28 is the exact result length: 21 for "GeneratedJsonAdapter(", 6 for "Header" and 1
     * for ")".
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Header").append(')')
    }

    override fun fromJson(reader: JsonReader): Header {
        var name: String? = null
        var title: String? = null
        var linkText: String? = null
        var bannerImages: List<ImageResource>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matching index, or -1 without consuming the name, which is why
            // both skipName and skipValue run. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key is
                // reported later by missingProperty.
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("name", "name", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("title", "title", reader)
                // An explicit null and an absent key both leave linkText null.
                2 -> linkText = nullableStringAdapter.fromJson(reader)
                3 -> bannerImages = listOfImageResourceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bannerImages", "bannerImages", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, so a missing field is reported once
        // the whole object has been read.
        return Header(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                linkText = linkText,
                bannerImages = bannerImages ?: throw Util.missingProperty("bannerImages",
                        "bannerImages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Header?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("linkText")
        // Whether a null linkText is written or dropped depends on the writer's serializeNulls
        // setting.
        nullableStringAdapter.toJson(writer, value.linkText)
        writer.name("bannerImages")
        listOfImageResourceAdapter.toJson(writer, value.bannerImages)
        writer.endObject()
    }
}
