/*
 * Converts ApiSaferpayResponse to and from a JSON object whose single required key is spelled
 * RedirectUrl in the JSON, while the Kotlin property is redirectUrl.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSaferpayResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSaferpayResponse>() {
    /**
     * Matching is on the exact capitalized key, so a lowercase redirectUrl key falls into the skip
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("RedirectUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "redirectUrl")

    override fun fromJson(reader: JsonReader): ApiSaferpayResponse {
        var redirectUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    redirectUrl = stringAdapter.fromJson(reader)
                    if (redirectUrl == null) {
                        // Both the property name and the JSON key are given, so a failure can be
                        // traced to either one.
                        throw Util.unexpectedNull("redirectUrl", "RedirectUrl", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Reached when the object had no RedirectUrl key at all, for example the empty object {}.
        if (redirectUrl == null) {
            throw Util.missingProperty("redirectUrl", "RedirectUrl", reader)
        }

        return ApiSaferpayResponse(redirectUrl)
    }

    override fun toJson(writer: JsonWriter, value: ApiSaferpayResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Output uses the same capitalized key, so what toJson writes can be read back by
        // fromJson.
        writer.name("RedirectUrl")
        stringAdapter.toJson(writer, value.redirectUrl)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiSaferpayResponse)"
}
