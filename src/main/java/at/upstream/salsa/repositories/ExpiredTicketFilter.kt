package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import org.threeten.bp.OffsetDateTime

internal object ExpiredTicketFilter : (ApiTicket) -> Boolean {
    /**
     * True once validTo lies in the past; a null validTo yields false.
     */
    override fun invoke(ticket: ApiTicket) = ticket.validTo?.isBefore(OffsetDateTime.now()) == true
}
