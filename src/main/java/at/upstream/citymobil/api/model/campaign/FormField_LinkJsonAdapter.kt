/*
 * Reads and writes FormField.Link as a JSON object through Moshi with six required fields: type,
 * key, readonly, mandatory, label and value. fromJson stores each recognised field in a nullable
 * local, skips unknown names, and checks presence only after endObject. toJson always writes all
 * six names in the same order. The string fields share one delegate adapter and the boolean fields
 * share another.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_LinkJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Link>() {
    /**
     * Six names give indexes 0 to 5; label sits at 4 and value at 5, matching the branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of("type", "key", "readonly", "mandatory", "label", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "readonly")

    /**
     * The capacity 36 is 21 for the prefix, 14 for FormField.Link and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("FormField.Link").append(')') }

    override fun fromJson(reader: JsonReader): FormField.Link {
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"key":"k","extra":1}, selectName first returns 1 and key is stored, then
            // returns -1, and both the name and the value of extra are consumed. Construction then
            // fails because type is still null.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
                    "key", reader)
                2 -> readonly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readonly",
                    "readonly", reader)
                3 -> mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory",
                    "mandatory", reader)
                4 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                    "label", reader)
                5 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                    "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throws on the first field that is still null, in the order listed, so with
        // several fields absent only type (or the earliest missing one) is named in the error.
        return FormField.Link(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory",
                    reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FormField.Link?) {
        // Null cannot be written as an object here; wrapping with nullSafe() lets null through
        // instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("readonly")
        booleanAdapter.toJson(writer, value.readonly)
        writer.name("mandatory")
        booleanAdapter.toJson(writer, value.mandatory)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
