/*
 * True while now is before validFrom plus 24 hours, so validFrom 10:00 passes until 10:00 next
 * day; a null validFrom gives false.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import org.threeten.bp.OffsetDateTime

internal object RecentTicketFilter : (ApiTicket) -> Boolean {

    override fun invoke(ticket: ApiTicket) = ticket.validFrom
            ?.plusHours(24L)
            ?.isAfter(OffsetDateTime.now()) == true
}
