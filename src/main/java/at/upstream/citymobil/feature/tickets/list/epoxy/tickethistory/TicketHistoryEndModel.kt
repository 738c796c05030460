/*
 * Row model with no binding of its own, added once after each ticket's rows.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TicketHistoryEndModel : EpoxyModelWithHolder<TicketHistoryHolder>()
