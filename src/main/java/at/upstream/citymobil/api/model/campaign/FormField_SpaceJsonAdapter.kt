/*
 * Converts JSON objects to FormField.Space values and back through Moshi. fromJson matches each
 * name against a fixed options table, hands the value to a String, Boolean or Int adapter taken
 * from the Moshi instance at construction, and keeps it in a local nullable variable. Once the
 * object closes, each of the five properties must have been seen, or Util.missingProperty throws.
 * toJson writes the same five names in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FormField_SpaceJsonAdapter(moshi: Moshi) : JsonAdapter<FormField.Space>() {
    /**
     * The position of each name here is the index selectName returns, 0 to 4, so reordering these
     * strings without changing the when branches would store values in the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "key", "readonly", "mandatory", "size")
            
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "readonly")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "size")
        
        
    
    /**
     * The capacity 37 is the exact output length: 21 characters of prefix, 15 of "FormField.Space"
     * and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("FormField.Space").append(')') 
    }
    
    override fun fromJson(reader: JsonReader): FormField.Space {
        reader.beginObject()
        var type: String? = null
        var key: String? = null
        var readonly: Boolean? = null
        var mandatory: Boolean? = null
        var size: Int? = null
        // Each name and value pair is consumed in turn, and a repeated name overwrites the earlier
        // value, so the last one wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread, so skipValue must follow to put
                    // the reader on the next name.
                    reader.skipValue()
                }
                // An explicit JSON null for a required property fails here at once, while a
                // property that is absent is only reported after the object closes.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                reader)
                2 -> readonly = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("readonly", "readonly", reader)
                3 -> mandatory = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("mandatory", "mandatory", reader)
                4 -> size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                reader)
            }
        }
        reader.endObject()
        // Checks run in argument order, so {"type":"a","key":"b"} fails on readonly, the first
        // missing property.
        return FormField.Space(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader),
            readonly = readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
            mandatory = mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FormField.Space?) {
        // A null value is rejected rather than written as JSON null.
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
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.endObject()
    }

}
