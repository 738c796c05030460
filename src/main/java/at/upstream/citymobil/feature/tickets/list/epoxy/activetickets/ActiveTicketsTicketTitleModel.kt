/*
 * Binds the title row of one active ticket. If the status name is "booked", the row gets a white
 * background, a visible arrow, and a click handler that passes the ticket to the view model. Any
 * other status gets the inactive grey background, no arrow and no click handler. With a null
 * ticket, bind returns early and leaves the recycled view as an earlier binding left it.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import app.core.common.ui.setArrowVisible
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.view_epoxy_tickets_active_elements)
abstract class ActiveTicketsTicketTitleModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    @EpoxyAttribute
    lateinit var ticketViewModel: TicketViewModel

    @EpoxyAttribute
    var activeTicket: Ticket? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        with(holder.containerView) {
            // A null ticket stops here, so background, title and listener stay whatever the
            // previous binding set on this recycled view.
            val ticket = activeTicket ?: return
            // The status is matched by its name string, so any status other than exactly "booked"
            // counts as inactive.
            val isBooked = ticket.ticketStatus.name == "booked"
            val backGroundColor =
                if (isBooked) R.color.white else R.color.grey_inactive

            // The colour resource is resolved through context.getColor because setBackgroundColor
            // expects a colour value, not a resource id.
            findViewById<ConstraintLayout>(at.upstream.citymobil.R.id.vActiveTicketRoot).setBackgroundColor(context.getColor(backGroundColor))
            findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_title).text = ticket.title
            findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_title).contentDescription =
                AccessibilityUtil.getContentDescription(context, ticket.title)
            findViewById<ImageView>(at.upstream.citymobil.R.id.iv_ticket_title_arrow).setArrowVisible(ticket.ticketStatus.name == "booked")
            // The listener must be cleared in the else branch, or a recycled view could keep the
            // click handler of a booked ticket bound earlier.
            if (isBooked) {
                setOnClickListener { ticketViewModel.onActiveTicketClicked(ticket) }
            } else {
                setOnClickListener(null)
            }
        }
    }
}
