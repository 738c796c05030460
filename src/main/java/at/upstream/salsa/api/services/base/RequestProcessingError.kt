/*
 * ApiError for an IOException whose message is not "timeout". The exception message replaces the
 * default developerMessage, and userMessage stays null.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class RequestProcessingError(
    message: String?,
) : ApiError {

    override val errorCode: Int = -1
    override val developerMessage: String = message ?: "There was an error when processing an API request"
    override val userMessage: String?
        get() = null
    override val type = ErrorType.REQUEST_PROCESSION
}
