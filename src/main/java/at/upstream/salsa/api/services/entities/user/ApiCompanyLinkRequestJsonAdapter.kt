/*
 * Reads and writes ApiCompanyLinkRequest JSON with Moshi, where all three properties are required
 * and non-null. fromJson collects values by option index and skips unknown names. It throws on an
 * explicit null as soon as that value is read, and on a missing property only after the whole
 * object has been consumed. With no defaults to fill, it calls the constructor directly. toJson
 * writes all three names in order.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate

class ApiCompanyLinkRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiCompanyLinkRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("groupCompanyId", "employeeNumber",
        "birthdate")

    /**
     * Declared non-null, and the elvis checks in fromJson reject any null it yields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "groupCompanyId")

    private val localDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "birthdate")

    override fun fromJson(reader: JsonReader): ApiCompanyLinkRequest {
        var groupCompanyId: String? = null
        var employeeNumber: String? = null
        var birthdate: LocalDate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> groupCompanyId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("groupCompanyId", "groupCompanyId", reader)
                1 -> employeeNumber = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("employeeNumber", "employeeNumber", reader)
                2 -> birthdate = localDateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("birthdate", "birthdate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any property is still absent here, the matching missingProperty error is thrown. A
        // repeated name simply overwrites the earlier value.
        return ApiCompanyLinkRequest(
            groupCompanyId = groupCompanyId ?: throw Util.missingProperty("groupCompanyId",
                    "groupCompanyId", reader),
            employeeNumber = employeeNumber ?: throw Util.missingProperty("employeeNumber",
                    "employeeNumber", reader),
            birthdate = birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiCompanyLinkRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupCompanyId")
        stringAdapter.toJson(writer, value_.groupCompanyId)
        writer.name("employeeNumber")
        stringAdapter.toJson(writer, value_.employeeNumber)
        writer.name("birthdate")
        localDateAdapter.toJson(writer, value_.birthdate)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ApiCompanyLinkRequest").append(')')
    }
}
