/*
 * Reads and writes an Edge as a JSON object with the keys "type" and "properties", handing each
 * value to an adapter taken from the Moshi instance. fromJson records in a bit mask which keys
 * were present, then builds Edge through its default-argument constructor, so absent keys keep
 * Edge's declared defaults. The reflective constructor lookup is cached in a volatile field after
 * the first read. toJson always writes both keys, even when a value is null.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class EdgeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Edge>() {

    /**
     * Index 0 is "type" and 1 is "properties"; this order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "properties")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableEdgePropertiesAdapter: JsonAdapter<EdgeProperties?> = moshi
        .adapter(EdgeProperties::class.java, emptySet(), "properties")

    /**
     * Set without a lock, so two threads may both look the constructor up; both find the same
     * constructor and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<Edge>? = null

    override fun toString(): String =
        StringBuilder(26).append("GeneratedJsonAdapter(").append("Edge").append(')').toString()

    override fun fromJson(reader: JsonReader): Edge {
        var type: String? = null
        var properties: EdgeProperties? = null
        // Each cleared bit marks a parameter that was read; set bits fall back to the default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0 (mask -1 becomes -2), so the parsed type is used even when the
                    // JSON value was null.
                    mask0 = mask0 and 0xFFFFFFFEL.toInt()
                }

                1 -> {
                    properties = nullableEdgePropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFDL.toInt()
                }

                -1 -> {
                    // Unknown keys are consumed whole so the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Edge> = this.constructorRef
            ?: Edge::class.java.getDeclaredConstructor(
                String::class.java,
                EdgeProperties::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { this.constructorRef = it }
        // Example: {"properties": {...}} leaves mask0 at -3, so type falls back to Edge's default
        // while properties takes the parsed value; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            type,
            properties,
            mask0,
            null
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Edge?,
    ) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("properties")
        nullableEdgePropertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }
}
