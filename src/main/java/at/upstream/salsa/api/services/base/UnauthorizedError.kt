/*
 * Fixed ApiError that BaseManager returns when an uninitialized lateinit property is accessed
 * during a call. It carries no userMessage.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class UnauthorizedError : ApiError {

    override val errorCode: Int = -1
    override val developerMessage: String = "Response was unauthorized because of an invalid access token"
    override val userMessage: String?
        get() = null
    override val type = ErrorType.UNAUTHORIZED
}
