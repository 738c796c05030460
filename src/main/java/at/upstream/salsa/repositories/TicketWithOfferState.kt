/*
 * Pairs each ticket with the nullable payload that the payload DAO returns for its id; the lookup
 * runs directly on the calling thread for every ticket.
 */
package at.upstream.salsa.repositories

import app.db.dao.Payload
import at.upstream.salsa.api.services.entities.ticket.ApiTicket

internal class TicketWithOfferState(private val repository: SalsaTicketRepository) : (ApiTicket) -> (Pair<ApiTicket, Payload?>) {

    override fun invoke(ticket: ApiTicket): Pair<ApiTicket, Payload?> {
        val payload = repository.database.payloadDao().findByTicketId(ticket.id)
        return ticket to payload
    }
}
