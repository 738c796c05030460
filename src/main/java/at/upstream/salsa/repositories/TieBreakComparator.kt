/*
 * Wraps another ticket comparator and compares ticketIds only when it reports a tie; for example,
 * two equal orderDates are then ordered by ticketId ascending.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

internal class TieBreakComparator(private val comparator: Comparator<ApiTicket>) : Comparator<ApiTicket> {

    override fun compare(o1: ApiTicket, o2: ApiTicket): Int {
        val result = comparator.compare(o1, o2)
        return if (result == 0) compareValues(o1.ticketId, o2.ticketId) else result
    }
}
