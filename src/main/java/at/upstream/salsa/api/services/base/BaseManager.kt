package at.upstream.salsa.api.services.base

import evnobex.EvnoBexErrorException
import evnobex.EvnoBexException
import evnobex.EvnoBexGenericException
import evnobex.EvnoBexMessageException
import evnobex.EvnoBexNetworkException
import evnobex.EvnoBexTimeoutException
import evnobex.EvnoBexUnauthorizedException
import app.error.ApiError
import app.error.ErrorType
import app.error.ServerError
import app.exception.EmptyApiResultException
import at.upstream.salsa.api.services.entities.error.ApiServerErrorJsonAdapter
import at.upstream.salsa.api.services.entities.error.ApiServerInvoiceDownloadErrorJsonAdapter
import at.upstream.salsa.api.services.mappers.error.ApiServerErrorCodeMapper
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.UninitializedPropertyAccessException
import okhttp3.ResponseBody
import retrofit2.Response

open class BaseManager(
    private val moshi: Moshi
) {

    /**
     * Order matters. The type checks run before the userMessage check, so a NETWORK or TIMEOUT
     * error that has text still gets its typed exception. Any other error with a user message
     * becomes a message exception; otherwise the developer message is used.
     */
    fun ApiError.toFailure(): EvnoBexException = when {
        type == ErrorType.NETWORK -> EvnoBexNetworkException(
            message = userMessage.orEmpty(),
            errorCode = errorCode
        )
        type == ErrorType.UNAUTHORIZED -> EvnoBexUnauthorizedException(
            message = userMessage,
            errorCode = errorCode
        )
        type == ErrorType.TIMEOUT -> EvnoBexTimeoutException(
            message = userMessage.orEmpty(),
            errorCode = errorCode
        )
        // The SERVER type is assumed to be ServerError; the cast throws for any other
        // implementation.
        type == ErrorType.SERVER -> EvnoBexErrorException(
            error = with(ApiServerErrorCodeMapper) { (this@toFailure as ServerError).serverError.toErrorCode() },
            message = this.userMessage.orEmpty(),
            errorCode = this.errorCode
        )
        userMessage != null -> EvnoBexMessageException(
            message = userMessage!!,
            errorCode = errorCode
        )
        else -> EvnoBexGenericException(
            message = developerMessage.orEmpty(),
            errorCode = errorCode
        )
    }

    /**
     * The data of a successful result. A failure throws its toFailure() exception and an empty
     * result throws EmptyApiResultException.
     */
    fun <T> ApiResult<T>.getOrThrow(): T = when (this) {
        is ApiResult.Success -> data
        is ApiResult.Failure -> throw error.toFailure()
        is ApiResult.Empty -> throw EmptyApiResultException()
    }

    /**
     * Helper method to ease the parsing of the error messages.
     * It tries to parse the server error to ApiServerError and if it fails then tries to parse it to an ApiServerInvoiceDownloadError
     * If none of the parsers work then it will be parsed as @ErrorDecodingError
     *
     * @param statusCode HTTP status code of the error response
     * @param errorBody the error response body
     * @return an @ApiError class
     */
    fun parseErrorBody(
        statusCode: Int,
        errorBody: ResponseBody?
    ): ApiError {
        // string() consumes the body, so it is read once and both parsers reuse the same text. A
        // null body skips straight to ErrorDecodingError.
        errorBody?.string()?.let { body ->
            try {
                val parser = ApiServerErrorJsonAdapter(moshi).fromJson(body)

                if (parser != null) {
                    // The HTTP status becomes errorCode, and the server message serves as both the
                    // developer and the user message.
                    return ServerError(
                        serverError = parser.error.code,
                        errorCode = statusCode,
                        developerMessage = parser.error.message,
                        userMessage = parser.error.message
                    )
                }
            } catch (ignored: JsonDataException) {
                //if it does not parse as @ApiServerError then tries with the invoice download parser
            } catch (ignored: JsonEncodingException) {
                //if it does not parse as @ApiServerError then tries with the invoice download parser
            }

            try {
                val parser = ApiServerInvoiceDownloadErrorJsonAdapter(moshi).fromJson(body)
                if (parser != null) {
                    return ServerError(
                        serverError = parser.error.code,
                        errorCode = statusCode,
                        developerMessage = parser.error.message,
                        userMessage = parser.error.message
                    )
                }
            } catch (ignored: JsonDataException) {
                //if it does not parse either then falls back to ErrorDecodingError
            } catch (ignored: JsonEncodingException) {
                //if it does not parse either then falls back to ErrorDecodingError
            }
        }
        //if we cant parse neither the server error nor the invoice download one
        return BaseResponses.errorDecoding()
    }

    fun <T> toApiResult(response: Response<T>): ApiResult<T> {
        return try {
            val body = response.body()
            // A successful response with no body is Empty, not a failure.
            if (body != null) ApiResult.Success(body) else ApiResult.Empty
        } catch (ignored: JsonDataException) {
            ApiResult.Failure(BaseResponses.jsonDecoding(null))
        } catch (ignored: JsonEncodingException) {
            ApiResult.Failure(BaseResponses.jsonDecoding(null))
        }
    }
    suspend fun <T> safeApiCall(
        call: suspend () -> Response<T>
    ): ApiResult<T> {
        // Catch order matters. NoConnectivityException, ConnectException, SocketTimeoutException
        // and UnknownHostException are all IOExceptions, so they must come before the generic
        // IOException handler.
        try {
            val response = call()
            // Non-2xx responses do not throw; their error body is parsed into the failure.
            return if (response.isSuccessful) {
                toApiResult(response)
            } else {
                ApiResult.Failure(
                    parseErrorBody(response.code(), response.errorBody())
                )
            }
        } catch (ex: NoConnectivityException) {
            return ApiResult.Failure(
                BaseResponses.network(null)
            )
        } catch (ex: ConnectException) {
            // A refused connection is reported as a timeout, not as a network error.
            return ApiResult.Failure(
                BaseResponses.timeout(null)
            )
        } catch (ex: SocketTimeoutException) {
            return ApiResult.Failure(
                BaseResponses.timeout(null)
            )
        } catch (ex: UninitializedPropertyAccessException) {
            //an uninitialized lateinit property during the call is reported as unauthorized
            return ApiResult.Failure(BaseResponses.unauthorized())
        } catch (ex: UnknownHostException) {
            // The exception message replaces the default developer message.
            return ApiResult.Failure(BaseResponses.urlCreation(ex.message))
        } catch (ex: IOException) {
            // Matches only an IOException whose message is exactly "timeout"; any other text goes
            // to requestProcessing.
            return if (ex.message == "timeout") {
                ApiResult.Failure(
                    BaseResponses.timeout(null)
                )
            } else {
                ApiResult.Failure(
                    BaseResponses.requestProcessing(ex.message)
                )
            }
        }
    }
}
