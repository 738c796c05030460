/*
 * Converts AdditionalInformation to and from a JSON object with keys content, icon and
 * contentDescription. The String and Icon delegate adapters come from the Moshi instance once, at
 * construction. fromJson matches each key against a prebuilt name table and fills a local
 * variable, so an absent key or a null value leaves that property null. toJson names each key in a
 * fixed order and passes the value to its delegate.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNUSED_EXPRESSION",
    "UnusedImport",
    "unused",
    "UNCHECKED_CAST"
)
public class AdditionalInformationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdditionalInformation>() {
    /**
     * The order here fixes the indices 0, 1 and 2 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "icon", "contentDescription")

    /**
     * A single String adapter is shared by content and contentDescription.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "content"
    )

    private val iconAdapter: JsonAdapter<DetailBlock.Icon?> = moshi.adapter(DetailBlock.Icon::class.java, emptySet(),
        "icon")

    /**
     * The capacity 43 is the exact length: 21 for "GeneratedJsonAdapter(", 21 for the class name,
     * 1 for ")".
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AdditionalInformation").append(')')
        }

    override fun fromJson(reader: JsonReader): AdditionalInformation {
        var content: String? = null
        var icon: DetailBlock.Icon? = null
        var contentDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> content = stringAdapter.fromJson(reader)
                1 -> icon = iconAdapter.fromJson(reader)
                2 -> contentDescription = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdditionalInformation(
            content = content,
            icon = icon,
            contentDescription = contentDescription
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdditionalInformation?) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("icon")
        iconAdapter.toJson(writer, value_.icon)
        writer.name("contentDescription")
        stringAdapter.toJson(writer, value_.contentDescription)
        writer.endObject()
    }
}
