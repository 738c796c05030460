/*
 * Maps JSON objects to FormField.Label values through Moshi and back, requiring type, key,
 * readonly, mandatory and value. fromJson reads names in any order, ignores extras and constructs
 * the Label only once the object has been fully consumed. toJson emits the five names in a fixed
 * order and never omits any of them.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_LabelJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Label>() {
    /**
     * Positions 0 to 4 here are the numbers matched by the when in fromJson, with value at 4.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of("type", "key", "readonly", "mandatory", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "readonly")

    /**
     * The capacity 37 equals 21 prefix characters plus 15 for FormField.Label plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FormField.Label").append(')') }

    override fun fromJson(reader: JsonReader): FormField.Label {
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        // The local is named value_, and the error helpers below receive value_ as the property
        // name and value as the JSON name.
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key",
                    "key", reader)
                2 -> readonly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readonly",
                    "readonly", reader)
                3 -> mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory",
                    "mandatory", reader)
                4 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                    "value", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction means a missing field is reported only after
        // every name has been read, so it makes no difference whether the field came early or
        // late.
        reader.endObject()
        return FormField.Label(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory",
                    reader),
            value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FormField.Label?) {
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
        // Field order in the output is fixed here, whatever the order in which the names were
        // read.
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
