/*
 * Renders tickets through Epoxy. setTickets stores the list and requests a rebuild, then
 * buildModels creates one model per ticket, each wired to the optional click listener.
 */
package at.upstream.salsa.features.mytickets.epoxy

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.features.mytickets.TicketClickListener
import com.airbnb.epoxy.EpoxyController
import app.mytickets.models.MyTicketsTicketModel

class MyTicketsController(private val ticketClickListener: TicketClickListener? = null) : EpoxyController() {
    /**
     * Starts empty, so a build before setTickets shows nothing.
     */
    private var tickets = emptyList<ApiTicket>()

    override fun buildModels() {
        for (ticket in tickets) {
            // The id combines ticket id and status name, so a status change yields a new id and
            // Epoxy treats the row as a different item.
            MyTicketsTicketModel()
                .id("ticket_\$${ticket.id}_${ticket.status.name}")
                .ticket(ticket)
                .ticketClickListener(ticketClickListener)
                .addTo(this)
        }
    }

    fun setTickets(tickets: List<ApiTicket>) {
        this.tickets = tickets
        requestModelBuild()
    }
}
