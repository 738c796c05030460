/*
 * Copies the ticket id and its HTML payload from the API entity into the domain TicketPayload,
 * field for field.
 */
package at.upstream.salsa.api.services.mappers.ticket

import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload
import ticket.TicketPayload

object ApiTicketPayloadMapper {
    fun toDomain(payload: ApiTicketPayload): TicketPayload =
        TicketPayload(
            ticketId = payload.ticketId,
            htmlTicketPayload = payload.htmlTicketPayload,
        )
}
