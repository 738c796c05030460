/*
 * A section header row that shows the label of ticketGroup through its string resource.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.widget.TextView

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import at.upstream.citymobil.R
import at.upstream.citymobil.feature.tickets.list.TicketViewModel

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_active_ticket_group)
abstract class ActiveTicketsGroupModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    /**
     * This attribute is hashed, so a different group on the same id rebinds the header. It
     * defaults to ACTIVE.
     */
    @EpoxyAttribute
    var ticketGroup: ActiveTicketGroup = ActiveTicketGroup.ACTIVE

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var ticketViewModel: TicketViewModel

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        val view = holder.containerView
        view.findViewById<TextView>(R.id.tv_ticket_group).setText(ticketGroup.resId)
    }
}
