/*
 * Turns a list of tickets into Epoxy history rows, one model per ticket, and keeps a per-ticket
 * flag for the buy-again action. setTickets wraps each ticket in a HistoryItem and requests a
 * rebuild. setBuyAgainTicketLoading changes one item's flag and rebuilds. buildModels copies those
 * flags into the models.
 */
package at.upstream.salsa.features.mytickets.history.epoxy


import at.upstream.salsa.api.services.entities.ticket.ApiTicket

import com.airbnb.epoxy.EpoxyController

import app.ticket.ui.TicketHistoryItemModel_

class TicketHistoryController(
    private val onBuyTicketAgainClicked: (ticket: ApiTicket) -> Unit,
    private val onMoreClicked: (ticket: ApiTicket) -> Unit
) : EpoxyController() {

    private var ticketHistory: List<HistoryItem> = emptyList()
    private var loggedIn: Boolean = false

    override fun buildModels() {
        ticketHistory.forEachIndexed { index, historyItem ->
            TicketHistoryItemModel_()
                .id("history_ticket_$index")
                .onMoreClick(onMoreClicked)
                .onBuyTicketAgainClick(onBuyTicketAgainClicked)
                .buyTicketAgainLoading(historyItem.buyTicketAgainLoading)
                .ticket(historyItem.ticket)
                .position(index)
                .addTo(this)
        }
    }


    fun setBuyAgainTicketLoading(ticket: ApiTicket, loading: Boolean = true) {
        // Only the first item with a matching ticket id is changed. With no match, nothing
        // changes, but a rebuild is still requested.
        ticketHistory.find { it.ticket.id == ticket.id }?.buyTicketAgainLoading = loading
        requestModelBuild()
    }

    fun setTickets(ticketHistory: List<ApiTicket>, loggedIn: Boolean = false) {
        // Wrapping fresh HistoryItems resets every buy-again flag to false.
        this.ticketHistory = ticketHistory.map { ticket ->
            HistoryItem(ticket)
        }
        this.loggedIn = loggedIn
        requestModelBuild()
    }

    class HistoryItem(
        val ticket: ApiTicket,
        var buyTicketAgainLoading: Boolean = false
    )
}
