/*
 * Converts Thumbnails to and from a JSON object whose five keys must all be present and non-null.
 * One Image adapter, fetched from Moshi at construction, reads and writes the value of every key.
 * fromJson collects the values by option index into nullable locals and checks them once the
 * object ends, while toJson writes the keys in a fixed order.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ThumbnailsJsonAdapter(moshi: Moshi) : JsonAdapter<Thumbnails>() {
    /**
     * The index order here must match the when branches in fromJson: default is 0 and maxres is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default", "medium",
        "high", "standard", "maxres")
    /**
     * Shared by all five properties, since each one holds an Image.
     */
    private val imageAdapter: JsonAdapter<Image> = moshi.adapter(Image::class.java, emptySet(),
        "default")

    override fun toString(): String = "GeneratedJsonAdapter(${"Thumbnails"})"

    override fun fromJson(reader: JsonReader): Thumbnails {
        var default: Image? = null
        var medium: Image? = null
        var high: Image? = null
        var standard: Image? = null
        var maxres: Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any other key is dropped along with its whole value, so extra keys never
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with JSON null fails at once instead of counting as
                    // missing.
                    default = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("default",
                        "default", reader)
                }
                1 -> {
                    medium = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("medium",
                        "medium", reader)
                }
                2 -> {
                    high = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("high",
                        "high", reader)
                }
                3 -> {
                    standard = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "standard", "standard", reader)
                }
                4 -> {
                    maxres = imageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxres",
                        "maxres", reader)
                }
            }
        }
        reader.endObject()
        // Only the first null in argument order is reported: an object holding only default
        // reports medium as missing.
        return Thumbnails(
                default ?: throw Util.missingProperty("default", "default", reader),
                medium ?: throw Util.missingProperty("medium", "medium", reader),
                high ?: throw Util.missingProperty("high", "high", reader),
                standard ?: throw Util.missingProperty("standard", "standard", reader),
                maxres ?: throw Util.missingProperty("maxres", "maxres", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Thumbnails?) {
        // Null input throws, so a nullSafe wrapper is needed to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default")
        imageAdapter.toJson(writer, value.default)
        writer.name("medium")
        imageAdapter.toJson(writer, value.medium)
        writer.name("high")
        imageAdapter.toJson(writer, value.high)
        writer.name("standard")
        imageAdapter.toJson(writer, value.standard)
        writer.name("maxres")
        imageAdapter.toJson(writer, value.maxres)
        writer.endObject()
    }
}
