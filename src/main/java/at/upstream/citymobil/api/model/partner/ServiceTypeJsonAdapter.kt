/*
 * Converts ServiceType to and from a JSON object whose keys id, code and description are all
 * required. fromJson reads the keys in any order and skips unknown names. A repeated key
 * overwrites the earlier value, and a JSON null throws as soon as it is read. A missing key is
 * detected only after endObject, once the whole object has been consumed. toJson writes the three
 * fields in a fixed order and rejects a null value.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ServiceTypeJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "description")
    /**
     * Adapter for primitive int. A number that cannot be represented exactly as an Int, such as
     * 1.5, makes the reader throw.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Shared by code and description.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ServiceType)"
    }

    override fun fromJson(reader: JsonReader) : ServiceType? {
        var id: Int? = null
        var code: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        // For example, {"id":3,"code":"bus"} passes the id and code checks and fails here naming
        // description.
        if (description == null) {
            throw Util.missingProperty("description", "description", reader)
        }
        return ServiceType(id, code, description)
    }

    /**
     * Throws for a null value before writing anything.
     */
    override fun toJson(writer: JsonWriter, value: ServiceType?) {
        Objects.requireNonNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value?.id)
        writer.name("code")
        stringAdapter.toJson(writer, value?.code)
        writer.name("description")
        stringAdapter.toJson(writer, value?.description)
        writer.endObject()
    }
}
