package evnobex

import errors.AnnualTicketErrorCode

/**
 * Failure of a shop call, as BaseManager.toFailure reports it. errorCode is the HTTP status, when
 * there was one.
 */
sealed class EvnoBexException(
    message: String?,
    open val errorCode: Int?
) : Exception(message)

/** The server answered with an error code of its own. */
class EvnoBexErrorException(
    val error: AnnualTicketErrorCode,
    message: String,
    errorCode: Int?
) : EvnoBexException(message, errorCode)

/** The server could not be reached. */
class EvnoBexNetworkException(
    message: String,
    errorCode: Int?
) : EvnoBexException(message, errorCode)

/** The call was not authorised (the session is gone). */
class EvnoBexUnauthorizedException(
    message: String?,
    errorCode: Int?
) : EvnoBexException(message, errorCode)

/** The server did not answer in time. */
class EvnoBexTimeoutException(
    message: String,
    errorCode: Int?
) : EvnoBexException(message, errorCode)

/** Any other failure that comes with a message for the user. */
class EvnoBexMessageException(
    message: String,
    errorCode: Int?
) : EvnoBexException(message, errorCode)

/** Any other failure; the message is the developer's. */
class EvnoBexGenericException(
    message: String,
    errorCode: Int?
) : EvnoBexException(message, errorCode)
