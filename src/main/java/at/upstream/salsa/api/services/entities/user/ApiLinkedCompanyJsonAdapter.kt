/*
 * Converts ApiLinkedCompany to and from a JSON object with three required string keys: id,
 * employeeNumber and groupCompanyId. All three keys use a single String adapter. Reading collects
 * each value, rejects explicit nulls on the spot and rejects missing keys after the object closes.
 * If a key is repeated, the last value wins. Writing always emits the three keys in the same
 * order.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiLinkedCompanyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLinkedCompany>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "employeeNumber",
            "groupCompanyId")

    /**
     * This one String adapter serves all three fields; the "id" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    override fun fromJson(reader: JsonReader): ApiLinkedCompany {
        var id: String? = null
        var employeeNumber: String? = null
        var groupCompanyId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any of the three keys throws while reading, before the
                // object is finished.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> employeeNumber = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("employeeNumber", "employeeNumber", reader)
                2 -> groupCompanyId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("groupCompanyId", "groupCompanyId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field that is still null here was never seen in the JSON, so it is reported as a
        // missing property.
        return ApiLinkedCompany(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            employeeNumber = employeeNumber ?: throw Util.missingProperty("employeeNumber", "employeeNumber",
                    reader),
            groupCompanyId = groupCompanyId ?: throw Util.missingProperty("groupCompanyId", "groupCompanyId",
                    reader)
        )
    }

    /**
     * Null values are refused; each field is written through the shared String adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ApiLinkedCompany?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("employeeNumber")
        stringAdapter.toJson(writer, value_.employeeNumber)
        writer.name("groupCompanyId")
        stringAdapter.toJson(writer, value_.groupCompanyId)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ApiLinkedCompany").append(')')
    }
}
