/*
 * Converts Style to and from JSON with Moshi, in the shape of a generated adapter. fromJson reads
 * backgroundColor and textColor, skips any other key, and builds Style through its defaults
 * constructor, so a missing key keeps its default colour. toJson writes both keys every time.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StyleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Style>() {

    /**
     * Indexes 0 and 1 are the cases matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("backgroundColor", "textColor")

    /**
     * A single String adapter serves both colour properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "backgroundColor")

    @Volatile
    private var constructorRef: Constructor<Style>? = null

    override fun toString(): String {
        return buildString(27) {
            append("GeneratedJsonAdapter(").append("Style").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Style {
        var backgroundColor: String? = null
        var textColor: String? = null
        // A cleared bit marks a property read from JSON; set bits take the constructor's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    backgroundColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("backgroundColor", "backgroundColor", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    textColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("textColor", "textColor", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor is found once by reflection and cached in constructorRef; its Int
        // parameter is the mask and the last parameter is Moshi's marker type.
        val localConstructor: Constructor<Style> = this.constructorRef ?:
        Style::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For example, JSON with only textColor clears bit 1 and gives mask -3, so the constructor
        // fills backgroundColor with "#000000".
        return localConstructor.newInstance(backgroundColor, textColor, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Style?) {
        if (value_ == null) {
            // Null values must be handled by the nullSafe() wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("backgroundColor")
        stringAdapter.toJson(writer, value_.backgroundColor)
        writer.name("textColor")
        stringAdapter.toJson(writer, value_.textColor)
        writer.endObject()
    }
}
