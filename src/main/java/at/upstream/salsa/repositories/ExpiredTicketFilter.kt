package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import org.threeten.bp.OffsetDateTime

internal object ExpiredTicketFilter : (ApiTicket) -> Boolean {
    /**
     * True once creationDate lies in the past; a null creationDate yields false.
     */
    override fun invoke(ticket: ApiTicket) = ticket.creationDate?.isBefore(OffsetDateTime.now()) == true
}
