/*
 * Fixed ApiError for an error body that neither server error parser in BaseManager could read,
 * with code -1.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class ErrorDecodingError : ApiError {

    override val errorCode: Int = -1
    override val developerMessage: String = "Could not parse error message"
    override val userMessage: String?
        get() = null
    override val type = ErrorType.ERROR_DECODING
}
