/*
 * ApiError that BaseManager returns when it catches NoConnectivityException. Its details, null on
 * that path, become userMessage, and errorCode is -1.
 */
package at.upstream.salsa.api.services.base

import app.error.ApiError
import app.error.ErrorType

class NetworkError(
    private val details: String?
) : ApiError {
    override val errorCode: Int = -1
    override val developerMessage: String = "Unable to connect to the Internet, please ensure your device is connected to the network"
    override val userMessage: String? get() = details
    override val type = ErrorType.NETWORK
}
