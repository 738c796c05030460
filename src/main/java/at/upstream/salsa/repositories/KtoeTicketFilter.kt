/*
 * Keeps only tickets whose ticketType equals "KTOE" exactly, with case-sensitive string
 * comparison.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

internal object KtoeTicketFilter : (ApiTicket) -> Boolean {

    override fun invoke(ticket: ApiTicket) = ticket.ticketType == "KTOE"
}
