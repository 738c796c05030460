/*
 * Orders tickets by creation date, oldest first; compareValues places a null creationDate before
 * any non-null date.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

internal class CreationDateComparator : Comparator<ApiTicket> {
    override fun compare(o1: ApiTicket, o2: ApiTicket) =
            compareValues(o1.creationDate, o2.creationDate)
}
