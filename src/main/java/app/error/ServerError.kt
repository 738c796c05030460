/*
 * Pairs a server error code with the ApiError fields; type defaults to SERVER.
 */
package app.error

import app.error.codes.ApiServerErrorCode

data class ServerError(
    val serverError: ApiServerErrorCode,
    override val errorCode: Int?,
    override val developerMessage: String?,
    override val userMessage: String?,
    override val type: ErrorType = ErrorType.SERVER,
) : ApiError
