/*
 * Builds the ticket history list from the ticket list and login flag last passed to setOldTickets.
 * Each ticket becomes four rows in a fixed order: title, time, price and an end row. With no
 * tickets, one empty-state row is built instead, and its text depends on the login flag.
 * setOldTickets stores the state and then requests a rebuild, so buildModels only reads the
 * fields.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import android.content.Context

import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.upstream.citymobil.feature.tickets.list.epoxy.common.EmptyModel_
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyController

class TicketHistoryController(
  private val ticketViewModel: TicketViewModel,
  private val context: Context
):
  EpoxyController() {

  private var mOldTickets = emptyList<Ticket>()
  private var mLoggedIn = false

  override fun buildModels() {
    // An empty list shows the "history empty" text when logged in and the logged-out text
    // otherwise.
    if (mOldTickets.isEmpty()) {
      EmptyModel_()
        .id("empty")
        .emptyText(context.getString(if (mLoggedIn) R.string.active_ticket_history_empty else R.string.old_tickets_logged_out))
        .imageId(R.drawable.vertrag_kein_ticket)
        .addTo(this)
    } else {
      // Model ids come from the ticket id, so ticket 42 yields "42-title", "42-time", "42-price"
      // and "divider-42". Two tickets with the same id would produce colliding model ids.
      for (ticket in mOldTickets) {
        TicketHistoryTicketTitleModel_()
          .id("${ticket.id}-title")
          .ticketViewModel(ticketViewModel)
          .oldTicket(ticket)
          .addTo(this)

        TicketHistoryTicketTimeModel_()
          .id("${ticket.id}-time")
          .ticketViewModel(ticketViewModel)
          .oldTicket(ticket)
          .addTo(this)

        TicketHistoryTicketPriceModel_()
          .id("${ticket.id}-price")
          .ticketViewModel(ticketViewModel)
          .oldTicket(ticket)
          .addTo(this)

        TicketHistoryEndModel_()
            .id("divider-" + ticket.id)
          .addTo(this)
      }
    }

    // Runs after every build, whether empty or filled, passing Tab.History to the subject's b
    // method.
    ticketViewModel.tabSelectionSubject.b(TicketViewModel.Tab.History)
  }

  fun setOldTickets(oldTickets: List<Ticket>, loggedIn: Boolean) {
    mOldTickets = oldTickets
    mLoggedIn = loggedIn
    // Both fields are assigned before the rebuild request, so the scheduled build sees the new
    // list and login flag together.
    requestModelBuild()
  }
}
