/*
 * Moshi-serialized request naming a ticket and the exchange process, whose only value is
 * SENIOR_ANNUAL_TICKET, to ask requirements for.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiGetTicketExchangeRequirementsRequest(
    val ticketId: String,
    val process: ExchangeProcess
) {
    enum class ExchangeProcess {
        SENIOR_ANNUAL_TICKET
    }
}
