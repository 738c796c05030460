package at.upstream.salsa.api.services.entities.ticket

import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest.ExchangeProcess
import com.squareup.moshi.JsonClass

/**
 * Ticket exchange request
 *
 * @param ticketId the ticket ID to exchange
 * @param process the exchange process
 * @param iban optional IBAN
 */
@JsonClass(generateAdapter = true)
data class ApiTicketExchangeRequest(
    val ticketId: String,
    val process: ExchangeProcess,
    val iban: String? = null
)
