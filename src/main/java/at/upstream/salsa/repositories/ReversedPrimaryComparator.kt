/*
 * Orders tickets by orderDate, newest first, by swapping the arguments to compareValues; a null
 * orderDate sorts last.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

internal class ReversedPrimaryComparator : Comparator<ApiTicket> {
    override fun compare(o1: ApiTicket, o2: ApiTicket) =
            compareValues(o2.orderDate, o1.orderDate)
}
