/*
 * Models a full error response with HTTP status, server details and error body, all required.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiServerError(
        val httpStatusCode : Int,
        val server : ApiServer,
        val error : ApiServerErrorBody
)
