package exception

/**
 * Why linking a climate ticket failed.
 */
enum class ClimateTicketErrorCode {
    CLIMATE_TICKET_ERROR_NOT_FOUND,
    CLIMATE_TICKET_ERROR_ALREADY_LINKED,
    CLIMATE_TICKET_ERROR_RATE_LIMIT
}
