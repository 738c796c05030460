/*
 * Callbacks a ticket list raises when a ticket, its detail or its action is tapped.
 */
package at.upstream.salsa.features.mytickets

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

interface TicketClickListener {
    fun onTicketClicked(ticketId: String)
    fun onTicketDetailClicked(ticket: ApiTicket)
    fun onTicketActionClicked(ticket: ApiTicket)
}
