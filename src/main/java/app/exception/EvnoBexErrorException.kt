package app.exception

/**
 * A manager call failed with a known error; userMessage is the server's text for the user and
 * originalErrorCode the HTTP status.
 */
class EvnoBexErrorException(
    val errorCode: EvnoBexErrorCode,
    val userMessage: String?,
    val originalErrorCode: Int?
) : Exception(userMessage)
