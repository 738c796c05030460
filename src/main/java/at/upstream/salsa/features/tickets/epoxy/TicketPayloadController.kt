/*
 * Turns a list of tickets with payloads into Epoxy models, one per ticket, each showing the
 * payload and the ticket's last sync time.
 */
package at.upstream.salsa.features.tickets.epoxy

import at.upstream.salsa.features.tickets.TicketWithPayload
import com.airbnb.epoxy.EpoxyController
import app.ticket.model.TicketPayloadModel2

class TicketPayloadController : EpoxyController() {
    var tickets: List<TicketWithPayload> = emptyList()
        set(tickets) {
            field = tickets
            requestModelBuild()
        }

    override fun buildModels() {
        tickets.forEach { ticketWithPayload ->
            val ticket = ticketWithPayload.ticket
            TicketPayloadModel2()
                .id("payload_" + ticket.id)
                .withSource(ticketWithPayload.payload)
                .withLastSync(ticket.lastSyncAt)
                .addTo(this)
        }
    }
}
