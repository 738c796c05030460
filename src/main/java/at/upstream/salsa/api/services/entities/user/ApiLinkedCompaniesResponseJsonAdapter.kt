/*
 * Converts ApiLinkedCompaniesResponse to and from a JSON object that has the single key
 * myGroupCompanyLinks. The list is handled by a List<ApiLinkedCompany> adapter obtained from
 * Moshi, which in turn resolves the element adapter. Reading fails if the key is missing or
 * explicitly null, and it skips unknown keys.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiLinkedCompaniesResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiLinkedCompaniesResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("myGroupCompanyLinks")

    /**
     * The parameterized type is needed so that Moshi builds a list adapter that knows its element
     * type.
     */
    private val myGroupCompanyLinksAdapter:
            JsonAdapter<List<ApiLinkedCompany>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                ApiLinkedCompany::class.java), emptySet(), "myGroupCompanyLinks")

    override fun fromJson(reader: JsonReader): ApiLinkedCompaniesResponse {
        var myGroupCompanyLinks: List<ApiLinkedCompany>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws immediately instead of producing an empty list.
                0 -> myGroupCompanyLinks =
                        myGroupCompanyLinksAdapter.fromJson(reader) ?: throw
                                Util.unexpectedNull("myGroupCompanyLinks", "myGroupCompanyLinks",
                                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped to keep the reader positioned at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The key is required, so reaching the end of the object without it throws.
        return ApiLinkedCompaniesResponse(
            myGroupCompanyLinks = myGroupCompanyLinks ?: throw Util.missingProperty("myGroupCompanyLinks", "myGroupCompanyLinks",
                    reader)
        )
    }

    /**
     * Null values are refused; the list is written whole through the list adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ApiLinkedCompaniesResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("myGroupCompanyLinks")
        myGroupCompanyLinksAdapter.toJson(writer, value_.myGroupCompanyLinks)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ApiLinkedCompaniesResponse").append(')')
    }
}
