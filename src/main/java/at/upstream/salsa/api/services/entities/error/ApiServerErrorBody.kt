/*
 * Carries an error code and an optional message that defaults to an empty string.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonClass
import app.error.codes.ApiServerErrorCode
@JsonClass(generateAdapter = true)
class ApiServerErrorBody(
        val code : ApiServerErrorCode,
        val message : String = ""
)
