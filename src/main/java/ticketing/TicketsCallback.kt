/*
 * Callback that receives the tickets loaded for one ticket category.
 */
package ticketing

import at.upstream.citymobil.common.TicketUtil.TicketCategory
import ticketing2.Ticket

interface TicketsCallback {
    fun onTicketsLoaded(ticketType: TicketCategory, tickets: List<Ticket>)
}
