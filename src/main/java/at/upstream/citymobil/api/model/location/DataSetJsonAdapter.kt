/*
 * Converts DataSet to and from JSON field by field, as Moshi's generated adapter for that class.
 * fromJson gathers each known field into a local variable and builds the object only after the
 * reader leaves the JSON object, so field order in the input does not matter. code and name go
 * through a non-null String adapter, while description and colorCode accept JSON null.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataSetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataSet>() {
    /**
     * The position of each name here is what selectName returns, so it must match the branches in
     * fromJson: 0 is code, 1 is name, 2 is description and 3 is colorCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "name", "description",
            "colorCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("DataSet").append(')') }

    override fun fromJson(reader: JsonReader): DataSet {
        reader.beginObject()
        var code: String? = null
        var name: String? = null
        var description: String? = null
        var colorCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for code or name throws at once, but an absent key is
                // caught only after the loop, by missingProperty.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> colorCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read is kept, because each branch overwrites its
        // local variable.
        return DataSet(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                description = description,
                colorCode = colorCode
        )
    }

    /**
     * Keys are written in constructor order. Whether a null description or colorCode appears in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DataSet?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("colorCode")
        nullableStringAdapter.toJson(writer, value.colorCode)
        writer.endObject()
    }
}
