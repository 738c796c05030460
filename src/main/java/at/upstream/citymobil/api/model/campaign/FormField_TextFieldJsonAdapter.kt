/*
 * Converts JSON objects to FormField.TextField values and back through Moshi. fromJson matches
 * names against a seven-entry options table, reads each value with a String, Boolean,
 * FormField.Format or nullable String adapter, and keeps it in a local nullable variable. Six
 * properties are required and fail both on explicit null and on absence. value is optional: a
 * missing value and a JSON null both end as null. toJson always emits all seven names in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_TextFieldJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.TextField>() {
    /**
     * selectName returns the position in this list, 0 to 6, which the when branches below rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "key", "readonly", "mandatory", "label", "format", "value")
            
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "readonly")

    private val formatAdapter: JsonAdapter<FormField.Format> =
        moshi.adapter(FormField.Format::class.java, emptySet(), "format")

    /**
     * This lookup uses the same String class as stringAdapter, but the separate field keeps the
     * nullable type, so JSON null for value is returned instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")
        
        
    
    /**
     * The capacity 41 is the exact length: 21 for the prefix, 19 for "FormField.TextField" and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FormField.TextField").append(')') 
    }
    
    override fun fromJson(reader: JsonReader): FormField.TextField {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var label: String? = null
        var format: FormField.Format? = null
        var value: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped after the name so that the next hasNext and
                    // selectName calls start at the following name.
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                reader)
                2 -> readonly = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("readonly", "readonly", reader)
                3 -> mandatory = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("mandatory", "mandatory", reader)
                // label shares the non-null String adapter with type and key, so a JSON null label
                // throws here.
                4 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                "label", reader)
                // format is read by whatever adapter Moshi supplies for FormField.Format, and a
                // null it returns is rejected like the other required fields.
                5 -> format = formatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format",
                "format", reader)
                // No null check here: both {"value":null} and an absent value leave this variable
                // null.
                6 -> value = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The first missing required property in argument order throws, for example readonly when
        // only type and key were sent.
        return FormField.TextField(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader),
            format = format ?: throw Util.missingProperty("format", "format", reader),
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: FormField.TextField?) {
        if (value == null) {
            // Null input is rejected here, so callers need nullSafe to write a nullable TextField.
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
        writer.name("format")
        formatAdapter.toJson(writer, value.format)
        // value is written even when null, and the writer's null-serialization setting decides
        // whether the pair appears in the output.
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

}
