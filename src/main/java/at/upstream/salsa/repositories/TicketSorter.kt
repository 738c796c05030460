/*
 * Drops tickets that start in the future, the opposite of OpenTicketFilter, and sorts the rest by
 * orderDate newest first, breaking ties by ticketId ascending.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import tickets.isStartingInFuture

internal object TicketSorter : (List<ApiTicket>) -> List<ApiTicket> {

    override fun invoke(items: List<ApiTicket>): List<ApiTicket> {
        val comparator = TieBreakComparator(ReversedPrimaryComparator())
        return items.filterNot(ApiTicket::isStartingInFuture).sortedWith(comparator)
    }
}
