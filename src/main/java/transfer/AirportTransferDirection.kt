package transfer

/**
 * Direction of an airport-line ticket.
 */
enum class AirportTransferDirection {
    TO_AIRPORT,
    TO_VIENNA
}
