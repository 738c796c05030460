/*
 * Converts between JSON objects and FormField.Header values through Moshi, and all five fields
 * (type, key, readonly, mandatory, label) are required. fromJson gathers each field into a
 * nullable local while scanning the object and builds the Header only after the object is closed.
 * toJson writes the same five names in a fixed order. Both directions use the string and boolean
 * delegate adapters obtained from the Moshi instance at construction.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_HeaderJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Header>() {
    /**
     * selectName returns the position of the matched name in this list, so type is 0 and label is
     * 4; reordering it means the when branches in fromJson must be renumbered too.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of("type", "key", "readonly", "mandatory", "label")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "readonly")

    /**
     * The capacity 38 is the exact result length: 21 for the prefix, 16 for FormField.Header and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FormField.Header").append(')') }

    override fun fromJson(reader: JsonReader): FormField.Header {
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name gives -1 and is skipped together with its value. A repeated name
            // overwrites the earlier value. An explicit JSON null for a known field throws at once
            // instead of falling through to the missing-field check.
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
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FormField.Header(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory",
                    reader),
            label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FormField.Header?) {
        // This adapter always writes an object, so null is rejected here; a caller that must write
        // null has to use the nullSafe() wrapper.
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
        writer.endObject()
    }
}
