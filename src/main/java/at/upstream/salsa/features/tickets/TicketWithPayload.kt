/*
 * Pairs a ticket with a payload repository and holds both as read-only properties.
 */
package at.upstream.salsa.features.tickets

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.repositories.TicketPayloadRepository

class TicketWithPayload(
        val ticket: ApiTicket,
        val payload: TicketPayloadRepository
)
