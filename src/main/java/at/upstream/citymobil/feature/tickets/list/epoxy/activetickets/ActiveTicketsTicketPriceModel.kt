/*
 * The price row of an active ticket. On bind, it colours the container by booking status, shows
 * the formatted price, writes a VAT line and sets a click handler only for booked tickets. A null
 * ticket skips all of it.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.common.CurrencyUtil
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_active_ticket_price)
abstract class ActiveTicketsTicketPriceModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    /**
     * The ticket is hashed, so a changed ticket on the same id triggers a rebind.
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
            view.findViewById<ConstraintLayout>(at.upstream.citymobil.R.id.ticket_price_container)
                .setBackgroundColor(view.context.getColor(colorRes))

            // A null price shows an empty string, not a formatted zero.
            view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_price_amount).text =
                ticket.price?.let { CurrencyUtil.formatPrice(it.toDouble()) } ?: ""

            // A null VAT counts as 0.0, which the whole-number string then renders.
            val vat = ticket.vat ?: 0.0
            val intPart = vat.toInt()
            // A whole-number rate such as 20.0 equals its int part 20 and uses the integer string.
            // A rate of 10.5 does not, so it uses the float string.
            val vatText = if (vat.compareTo(intPart) == 0) {
                view.context.getString(R.string.ticket_price_includes_vat_int, intPart)
            } else {
                view.context.getString(R.string.ticket_price_includes_vat_float, vat)
            }
            view.findViewById<TextView>(at.upstream.citymobil.R.id.tv_ticket_vat).setText(vatText)

            if (enabled) {
                view.setOnClickListener {
                    ticketViewModel.onActiveTicketClicked(ticket)
                }
            } else {
                // The listener is cleared explicitly so that a recycled view cannot keep a click
                // handler from a booked ticket.
                view.setOnClickListener(null)
            }
        }
    }
}
