package app.iso

/**
 * State of a shop order and of its tickets, as the shop's server names it.
 */
enum class OrderStatus {
    CREATED,
    PREPARED,
    ACCEPTED,
    CONFIRMED,
    POST_PROCESSING,
    FINISHED,
    REJECTED,
    FAILED,
    CANCELLED,
    LOCKED
}
