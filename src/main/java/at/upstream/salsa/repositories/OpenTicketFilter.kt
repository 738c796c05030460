/*
 * Keeps tickets the isStartingInFuture extension accepts and returns them sorted by creation date,
 * oldest first, via CreationDateComparator.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import tickets.isStartingInFuture

internal object OpenTicketFilter : (List<ApiTicket>) -> List<ApiTicket> {
    override fun invoke(items: List<ApiTicket>) =
            items.filter(ApiTicket::isStartingInFuture).sortedWith(CreationDateComparator())
}
