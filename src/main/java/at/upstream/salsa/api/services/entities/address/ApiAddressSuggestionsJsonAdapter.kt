/*
 * Converts ApiAddressSuggestions to and from a JSON object with the keys valid and suggestions,
 * handing each value to an adapter that Moshi supplies. Reading stores each field in a local
 * nullable variable and builds the object only after the closing brace, so key order in the input
 * does not matter.
 */
package at.upstream.salsa.api.services.entities.address

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiAddressSuggestionsJsonAdapter(moshi: Moshi) : JsonAdapter<ApiAddressSuggestions>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is valid and 1 is
     * suggestions.
     */
    private val options = JsonReader.Options.of("valid", "suggestions")
    private val validAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "valid")
    private val suggestionsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet<Annotation>(),
        "suggestions"
    )

    override fun fromJson(reader: JsonReader): ApiAddressSuggestions {
        // These locals start as null so the code can tell later whether a key was seen; if a key
        // appears twice, the last value wins.
        var valid: Boolean? = null
        var suggestions: List<String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for valid fails here, while a missing valid key fails
                // later, when the object is built.
                0 -> valid = validAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("valid", "valid", reader)
                1 -> suggestions = suggestionsAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is consumed together with its value so that the loop stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only valid is required; suggestions stays null when its key is absent.
        return ApiAddressSuggestions(
            valid = valid ?: throw Util.missingProperty("valid", "valid", reader),
            suggestions = suggestions
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiAddressSuggestions?) {
        // A null object is rejected before any token is written.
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

    override fun toString(): String = "GeneratedJsonAdapter(ApiAddressSuggestions)"
}
