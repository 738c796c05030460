package app.error

/**
 * Kind of failure of a call to the shop's server (see the ApiError implementations in
 * at.upstream.salsa.api.services.base).
 */
enum class ErrorType {
    NETWORK,
    TIMEOUT,
    UNAUTHORIZED,
    SERVER,
    URL_CREATION,
    REQUEST_PROCESSION,
    JSON_DECODING,
    ERROR_DECODING
}
