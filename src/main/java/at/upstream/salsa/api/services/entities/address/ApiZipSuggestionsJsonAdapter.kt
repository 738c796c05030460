/*
 * Converts ApiZipSuggestions between its Kotlin form and a JSON object with the keys valid and
 * suggestions, where suggestions is a list of integers. Parsing accepts keys in any order and
 * skips unknown ones. valid is required and suggestions is optional, and writing emits both keys
 * in a fixed order.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiZipSuggestionsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiZipSuggestions>() {

    private val options = JsonReader.Options.of("valid", "suggestions")
    private val validAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "valid")
    /**
     * A type argument cannot be primitive, so the element type uses the boxed Integer class
     * through javaObjectType.
     */
    private val suggestionsAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet<Annotation>(),
        "suggestions"
    )

    override fun fromJson(reader: JsonReader): ApiZipSuggestions {
        // These nullable holders record whether each key has arrived.
        var valid: Boolean? = null
        var suggestions: List<Int>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for valid throws immediately, with an error that names the
                // valid key.
                0 -> valid = validAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("valid", "valid", reader)
                // suggestions is optional, so no null check follows this read.
                1 -> suggestions = suggestionsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If valid never appeared, building the object fails with a missing-property error.
        return ApiZipSuggestions(
            valid = valid ?: throw Util.missingProperty("valid", "valid", reader),
            suggestions = suggestions
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiZipSuggestions?) {
        // A null object is rejected before any output is written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("valid")
        validAdapter.toJson(writer, value.valid)
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value.suggestions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiZipSuggestions)"
}
