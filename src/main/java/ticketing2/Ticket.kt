package ticketing2

import org.threeten.bp.OffsetDateTime

/**
 * A ticket as the ticketing module hands it to the app (shown in the ticket pills).
 */
data class Ticket(
    val id: String,
    val title: String,
    val subtitle: String,
    val validity: List<Validity>,
    val type: Type,
) {
    /** One period in which the ticket is valid. */
    data class Validity(
        val from: OffsetDateTime,
        val to: OffsetDateTime,
    )

    enum class Type {
        TIME_BASED,
        ROUTE_BASED,
    }
}
