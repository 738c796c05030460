/*
 * Pairs a ticket with its action listener and creates a MenuSelectListener that routes chosen
 * labels to that listener for this ticket.
 */
package app.ticket

import android.content.Context
import at.upstream.salsa.api.services.entities.ticket.ApiTicket

class TicketMenu(
    val ticket: ApiTicket,
    val ticketContextMenuClickListener: TicketActionListener
) {

    fun createMenuListener(context: Context): MenuSelectListener {
        return TicketMenuClickHandler(context, this)
    }
}
