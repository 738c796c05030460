package exception

/**
 * Linking a climate ticket failed with a known error; message is the server's text for the user
 * and source the HTTP status.
 */
class AnnualTicketErrorException(
    val errorCode: ClimateTicketErrorCode,
    message: String?,
    val source: Int?
) : Exception(message)
