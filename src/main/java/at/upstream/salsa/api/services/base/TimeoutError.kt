/*
 * ApiError for connect failures, socket timeouts and IOExceptions whose message is "timeout". Its
 * details become userMessage.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class TimeoutError(private val details: String?) : ApiError {

    override val errorCode: Int = -1
    override val developerMessage: String = "Service is temporarily unavailable"
    override val userMessage: String?
        get() = details
    override val type = ErrorType.TIMEOUT
}
