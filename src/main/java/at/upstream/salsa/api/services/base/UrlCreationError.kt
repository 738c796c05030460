/*
 * ApiError for an UnknownHostException. A non-null message replaces the default developerMessage,
 * and userMessage is always null.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class UrlCreationError(
    message: String?
) : ApiError {
    override val errorCode: Int = -1
    override val developerMessage: String = message ?:"Could not produce final URL, unknown host"
    override val userMessage: String?
        get() = null
    override val type = ErrorType.URL_CREATION
}
