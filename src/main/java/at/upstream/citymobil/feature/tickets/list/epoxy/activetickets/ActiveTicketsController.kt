/*
 * Turns a map of ticket groups to tickets into list rows. setActiveTickets replaces that map and
 * the login flag, then schedules a rebuild. buildModels emits either one empty-state row or, for
 * each non-empty group, a header followed by four rows per ticket. Each build ends by pushing
 * Tab.Active to tabLoadedSubject.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.content.Context

import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.upstream.citymobil.feature.tickets.list.epoxy.common.EmptyModel_
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyController

class ActiveTicketsController(
        private val ticketViewModel: TicketViewModel,
        private val context: Context
) : EpoxyController() {

    private var mLoggedIn: Boolean = false

    private var mActiveTicketGroups: Map<ActiveTicketGroup, List<Ticket>> = emptyMap()

    override fun buildModels() {

        // all on an empty map returns true, so an empty map and a map of empty lists both show the
        // empty state.
        if (this.mActiveTicketGroups.values.all { it.isEmpty() }) {
            EmptyModel_()
                    .id("empty")
                    .emptyText(
                            context.getString(
                                    when {
                                        // The empty text depends on the login flag passed with the
                                        // latest data.
                                        mLoggedIn -> R.string.active_tickets_empty
                                        else -> R.string.active_tickets_logged_out
                                    }
                            )
                    )
                    .imageId(2131231288)
                    .addTo(this)
        } else {

            // Groups appear in the map's iteration order. A group with no tickets gets no header.
            for ((group, tickets) in this.mActiveTicketGroups) {

                if (tickets.isNotEmpty()) {

                    // The id comes from the enum name, for example "group_ACTIVE".
                    ActiveTicketsGroupModel_()
                        .id("group_$group")
                        .ticketGroup(group)
                        .addTo(this)

                    // Each ticket gives title, time, price and divider rows. A ticket id "42"
                    // yields the ids "title_42", "42-time", "42-price" and "divider-42", which
                    // stay distinct from one another.
                    for (ticket in tickets) {

                        ActiveTicketsTicketTitleModel_()
                            .id("title_" + ticket.id)
                            .ticketViewModel(ticketViewModel)
                            .activeTicket(ticket)
                            .addTo(this)

                        ActiveTicketsTicketTimeModel_()
                            .id(ticket.id + "-time")
                            .ticketViewModel(ticketViewModel)
                            .activeTicket(ticket)
                            .addTo(this)

                        ActiveTicketsTicketPriceModel_()
                            .id(ticket.id + "-price")
                            .ticketViewModel(ticketViewModel)
                            .activeTicket(ticket)
                            .addTo(this)

                        ActiveTicketsEndModel_()
                            .id("divider-" + ticket.id)
                            .activeTicket(ticket)
                            .addTo(this)
                    }
                }
            }
        }

        // This runs after every build, the empty-state build included.
        ticketViewModel.tabLoadedSubject.onNext(TicketViewModel.Tab.Active)
    }

    fun setActiveTickets(activeTicketGroups: Map<ActiveTicketGroup, List<Ticket>>, loggedIn: Boolean) {
        this.mActiveTicketGroups = activeTicketGroups
        this.mLoggedIn = loggedIn
        requestModelBuild()
    }
}
