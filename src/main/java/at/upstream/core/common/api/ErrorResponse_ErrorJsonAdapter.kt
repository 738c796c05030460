/*
 * Converts ErrorResponse.Error to and from JSON with Moshi. Both code and message are required, so
 * reading needs no bit mask or default-argument constructor. It collects both strings, skips
 * unknown names and calls the constructor directly.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
class ErrorResponse_ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse.Error>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    /**
     * One delegate serves both code and message, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Capacity 41 is the exact length of the built text: 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ErrorResponse.Error").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorResponse.Error {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here; a name that never appears is caught only after the
                    // object ends.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both names absent, the error names code, since it is checked first.
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }

        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }

        return ErrorResponse.Error(code, message)
    }

    /**
     * Writes code then message; a null Error is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ErrorResponse.Error?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
