/*
 * The validity row of an active ticket. On bind, it colours the container by booking status and
 * always fills the "from" value. It shows the "to" label and value only for time-based products
 * and hides them for all others. A click is forwarded to the view model only for booked tickets.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.feature.tickets.ValidityFormatter
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_active_ticket_time)
abstract class ActiveTicketsTicketTimeModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    /**
     * The ticket is hashed, so a changed ticket on the same id rebinds the row.
     */
    @EpoxyAttribute
    var activeTicket: Ticket? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var ticketViewModel: TicketViewModel

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        val view = holder.containerView

        activeTicket?.let { ticket ->

            val enabled = ticket.ticketStatus.name == "booked"
            val colorRes = if (enabled) R.color.white else R.color.grey_inactive
            view.findViewById<ConstraintLayout>(at.upstream.citymobil.R.id.ticket_time_container)
                .setBackgroundColor(view.context.getColor(colorRes))

            // The start time and the ticket's validity are both passed to the formatter.
            view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_from_value).text =
                    ValidityFormatter.formatTicketValidity(view.context, ticket.validFrom, ticket.validity)

            // Both branches set visibility because views are recycled. Without the hide calls, a
            // non-time-based ticket could show the "to" fields left by an earlier binding.
            if (ticket.productType == Ticket.ProductType.TIME_BASED) {

                view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_to_value).text =
                    ValidityFormatter.formatTicketValidity(view.context, ticket.validTo, ticket.validity)

                view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_to_label).show()
                view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_to_value).show()

            } else {
                view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_to_label).hide()
                view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_time_to_value).hide()
            }

            if (enabled) {
                view.setOnClickListener {
                    ticketViewModel.onActiveTicketClicked(ticket)
                }
            } else {
                // This clears any handler left on a recycled view, so a ticket that is not booked
                // cannot be clicked.
                view.setOnClickListener(null)
            }
        }
    }
}
