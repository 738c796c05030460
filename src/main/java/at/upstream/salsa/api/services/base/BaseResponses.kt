/*
 * Builds the ApiError objects that BaseManager returns for each kind of failure. Each call creates
 * a new instance, and the argument is passed straight to that error class.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError

object BaseResponses {
    fun errorDecoding() : ApiError =
        ErrorDecodingError()

    fun jsonDecoding(userMessage : String?) : ApiError =
        JsonDecodingError(details = userMessage)

    fun network(userMessage : String?) : ApiError =
        NetworkError(details = userMessage)

    /**
     * A null message makes the error fall back to its default developer message.
     */
    fun requestProcessing(message : String?) : ApiError =
        RequestProcessingError(message = message)

    fun timeout(userMessage : String?) : ApiError =
        TimeoutError(details = userMessage)

    fun unauthorized() : ApiError = UnauthorizedError()

    fun urlCreation(message : String?): ApiError =
        UrlCreationError(message = message)
}
