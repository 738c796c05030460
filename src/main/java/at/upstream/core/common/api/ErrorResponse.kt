/*
 * Models an error reply: a required HTTP status code and server timestamp, plus an optional error
 * code with message and an optional list of per-field errors.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val httpStatusCode: Int,
    val server: Server,
    val error: Error? = null,
    val fields: List<Field>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Server(
        val time: OffsetDateTime
    )

    @JsonClass(generateAdapter = true)
    data class Error(val code: String, val message: String)

    @JsonClass(generateAdapter = true)
    data class Field(val name: String, val error: Error)
}
