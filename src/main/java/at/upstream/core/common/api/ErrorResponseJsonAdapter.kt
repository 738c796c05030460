/*
 * Converts ErrorResponse to and from JSON with Moshi, delegating each property to an adapter built
 * once per instance. httpStatusCode and server are required: a JSON null for either throws while
 * reading, and an absent name throws once the object ends. error and fields are optional and
 * tracked in a bit mask. That mask decides between the plain constructor and Kotlin's synthetic
 * default-argument constructor.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("httpStatusCode", "server",
        "error", "fields")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "httpStatusCode")

    private val serverAdapter: JsonAdapter<ErrorResponse.Server> = moshi.adapter(ErrorResponse.Server::class.java, emptySet(),
        "server")

    private val errorAdapter: JsonAdapter<ErrorResponse.Error?> = moshi.adapter(ErrorResponse.Error::class.java, emptySet(),
        "error")

    private val fieldsAdapter: JsonAdapter<List<ErrorResponse.Field>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ErrorResponse.Field::class.java),
            emptySet(), "fields")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ErrorResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var httpStatusCode: Int? = null
        var server: ErrorResponse.Server? = null
        var error: ErrorResponse.Error? = null
        var fields: List<ErrorResponse.Field>? = null
        // Only bits 0x4 and 0x8 are ever cleared, for error and fields; the required properties
        // have no defaults and are checked by null instead.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws here; a repeated name overwrites the earlier value,
                    // so the last one wins.
                    httpStatusCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpStatusCode",
                        "httpStatusCode", reader)
                }
                1 -> {
                    server = serverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server", "server", reader)
                }
                2 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    fields = fieldsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with 0x4 and 0x8 cleared is -13: both optional names appeared, so no defaults are
        // needed.
        if (mask0 == -13) {
            // When both required names are absent, the error names httpStatusCode, since it is
            // checked first.
            if (httpStatusCode == null) {
                throw Util.missingProperty("httpStatusCode", "httpStatusCode", reader)
            }

            if (server == null) {
                throw Util.missingProperty("server", "server", reader)
            }

            return ErrorResponse(
                httpStatusCode, server,
                error, fields)
        } else {
            // At least one optional name was absent. For example, reading only httpStatusCode and
            // server leaves mask0 at -1, so error and fields both take their default null.
            val localConstructor: Constructor<ErrorResponse> = this.cachedConstructor ?:
            ErrorResponse::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, ErrorResponse.Server::class.java, ErrorResponse.Error::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
            // The required values still go through the same missing-property checks as on the
            // plain path.
            return localConstructor.newInstance(
                httpStatusCode ?: throw Util.missingProperty("httpStatusCode", "httpStatusCode", reader),
                server ?: throw Util.missingProperty("server", "server", reader),
                error,
                fields, mask0, null
            )
        }
    }

    /**
     * Writes all four names in a fixed order; a null ErrorResponse itself is refused rather than
     * written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("httpStatusCode")
        intAdapter.toJson(writer, value_.httpStatusCode)
        writer.name("server")
        serverAdapter.toJson(writer, value_.server)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.name("fields")
        fieldsAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }

    /**
     * Filled by the first read that misses an optional name and reused after that; volatile makes
     * the stored value visible across threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<ErrorResponse>? = null
}
