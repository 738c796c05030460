package at.upstream.core.common.api

/**
 * Thrown by the converter when the backend answers with an error body. errorResponse is that
 * parsed body; apiError is its first status message in short form.
 */
class ApiServiceException(val errorResponse: BaseResponse) : RuntimeException(errorResponse.firstMessage) {

    /** Code and text of the first status message; both null when the body holds no message. */
    data class ApiError(val code: String?, val message: String?)

    val apiError: ApiError
        get() = errorResponse.messages?.firstOrNull().let { ApiError(it?.errorCode, it?.description ?: it?.title) }
}
