/*
 * ApiError for a successful response whose body could not be decoded. The optional details become
 * userMessage, and errorCode is -1.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class JsonDecodingError(
    private val details:String?
) : ApiError {

    override val errorCode: Int = -1
    override val developerMessage: String = "There was an error decoding the response data"
    override val userMessage: String?
        get() = details
    override val type = ErrorType.JSON_DECODING
}
