/*
 * A footer row that closes each ticket's block. On bind, the container is painted white when the
 * ticket status name is "booked" and grey otherwise. A null ticket leaves the view as it is.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.view.View

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import at.upstream.citymobil.api.model.tickets.Ticket
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_active_ticket_end)
abstract class ActiveTicketsEndModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    /**
     * DoNotHash keeps this field out of Epoxy's model equality, so a changed ticket under the same
     * id does not by itself cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var activeTicket: Ticket? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        val view = holder.containerView
        activeTicket?.let {
            val enabled = it.ticketStatus.name == "booked"
            val colorRes = if (enabled) R.color.white else R.color.grey_inactive
            // The safe call skips the background when the layout lacks this container.
            view.findViewById<View>(at.upstream.citymobil.R.id.ticket_end_container)
                ?.setBackgroundColor(view.context.getColor(colorRes))
        }
    }
}
