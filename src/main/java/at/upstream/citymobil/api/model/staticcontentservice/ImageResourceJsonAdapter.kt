/*
 * Converts ImageResource between JSON and objects; link, format and scale are required, while alt
 * may be null or absent. Reading gathers each known property into a local and records in a bit
 * mask which defaultable arguments were seen. It then calls ImageResource's synthetic defaults
 * constructor through reflection; that constructor is looked up once and cached in constructorRef.
 * Writing emits all four names in a fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageResourceJsonAdapter(moshi: Moshi) : JsonAdapter<ImageResource>() {
    /**
     * selectName returns indices 0 to 3 in this order, and the when branches in fromJson depend on
     * it, so reordering names here needs matching branch changes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("link", "format", "scale",
            "alt")
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "link")
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "scale")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "alt")

    /**
     * Shared across calls and threads; threads that race may each look up the constructor, and the
     * last store is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ImageResource>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(")
                    .append("ImageResource")
                    .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ImageResource {
        reader.beginObject()
        var link: String? = null
        var format: String? = null
        var scale: Double? = null
        var alt: String? = null
        // All bits start set, so every parameter uses its default; a bit is cleared only when its
        // property appears in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> link = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("link", "link", reader)
                1 -> format = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("format", "format", reader)
                2 -> scale = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scale", "scale", reader)
                3 -> {
                    alt = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, alt's parameter position, so an explicit JSON null is passed
                    // as null instead of the default; from -1 the mask becomes -9.
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ImageResource>? =
            this.constructorRef
        val constructor = localConstructor ?:  ImageResource::class.java.getDeclaredConstructor(
            String::class.java,                     // link
            String::class.java,                     // format
            Double::class.java,                     // scale
            String::class.java,                     // alt (nullable)
            Int::class.java,                        // mask
            Util.DEFAULT_CONSTRUCTOR_MARKER         // DefaultConstructorMarker
        ).also {
            this.constructorRef = it
        }

        // The trailing null fills the DefaultConstructorMarker slot; missing required values fail
        // here, before any instance is built.
        return constructor.newInstance(
                link ?: throw Util.missingProperty("link", "link", reader),
                format ?: throw Util.missingProperty("format", "format", reader),
                scale ?: throw Util.missingProperty("scale", "scale", reader),
            alt,
            mask, // mask
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ImageResource?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("scale")
        doubleAdapter.toJson(writer, value.scale)
        // When alt is null, the writer's serializeNulls setting decides whether null is written or
        // the name is dropped.
        writer.name("alt")
        nullableStringAdapter.toJson(writer, value.alt)
        writer.endObject()
    }
}
