/*
 * Reads and writes StatusMessage as JSON through Moshi, passing each of the nine properties to an
 * adapter taken from the Moshi instance at construction. fromJson matches keys against a fixed
 * options table and records which keys appeared in a bit mask. It then builds the object through a
 * constructor found by reflection that takes the raw values plus that mask, so absent keys receive
 * the class's default values. That constructor is looked up on the first read and cached for later
 * reads, while toJson writes the properties in a fixed key order.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StatusMessageJsonAdapter(moshi: Moshi) : JsonAdapter<StatusMessage>() {
    /**
     * The position of each name in this table is the case number returned by selectName in
     * fromJson, so reordering it means renumbering those cases and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("component", "context",
        "description", "errorCode", "parameters", "source", "sourceSystem", "title", "type")

    /**
     * One String adapter serves all six string properties: component, description, errorCode,
     * source, sourceSystem and title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "component")

    private val nullableMessageContextAdapter: JsonAdapter<MessageContext?> =
        moshi.adapter(MessageContext::class.java, emptySet(), "context")

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "parameters")

    private val nullableStatusMessageTypeAdapter: JsonAdapter<StatusMessageType?> =
        moshi.adapter(StatusMessageType::class.java, emptySet(), "type")

    /**
     * Null until the first fromJson call stores the reflective constructor; concurrent first reads
     * may each do the lookup and store their own result.
     */
    @Volatile
    private var constructorRef: Constructor<StatusMessage>? = null

    /**
     * Capacity 35 is the exact length of the label: 21 characters of prefix, 13 of class name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StatusMessage").append(')') }

    override fun fromJson(reader: JsonReader): StatusMessage {
        var component: String? = null
        var context: MessageContext? = null
        var description: String? = null
        var errorCode: String? = null
        var parameters: Map<String, String>? = null
        var source: String? = null
        var sourceSystem: String? = null
        var title: String? = null
        var type: StatusMessageType? = null
        // All bits start set, and case n clears bit n; a bit still set tells the constructor to
        // use that parameter's default. Example: a body holding only title clears bit 7, leaving
        // 0xffffff7f, so every parameter except title takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null still clears the bit, so an explicit null replaces the default with
                // null while an absent key keeps the default.
                0 -> {
                    component = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    context = nullableMessageContextAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    parameters = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    sourceSystem = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    type = nullableStatusMessageTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    // Unknown keys are dropped together with their values; a known key that
                    // repeats overwrites the value read earlier.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types are the nine property types, then an Int for the mask, then the
        // marker type, in the same order as the arguments given to newInstance below.
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<StatusMessage> =
            this.constructorRef ?:
                    StatusMessage::class.java.getDeclaredConstructor(String::class.java,
                        MessageContext::class.java, String::class.java, String::class.java,
                        Map::class.java, String::class.java, String::class.java, String::class.java,
                        StatusMessageType::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker parameter.
        return localConstructor.newInstance(component, context, description, errorCode, parameters,
            source, sourceSystem, title, type, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: StatusMessage?) {
        // A null top-level value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in this fixed order whatever order they were read in, and null
        // properties are handed to the nullable adapters as null.
        writer.name("component")
        nullableStringAdapter.toJson(writer, value.component)

        writer.name("context")
        nullableMessageContextAdapter.toJson(writer, value.context)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value.errorCode)

        writer.name("parameters")
        nullableMapOfStringStringAdapter.toJson(writer, value.parameters)

        writer.name("source")
        nullableStringAdapter.toJson(writer, value.source)

        writer.name("sourceSystem")
        nullableStringAdapter.toJson(writer, value.sourceSystem)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("type")
        nullableStatusMessageTypeAdapter.toJson(writer, value.type)

        writer.endObject()
    }
}
