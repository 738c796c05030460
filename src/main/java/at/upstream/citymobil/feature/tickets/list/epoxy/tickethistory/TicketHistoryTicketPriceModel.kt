/*
 * Writes a history ticket's price and VAT text into the holder's views. The controller sets
 * ticketViewModel and oldTicket before bind. Nothing is written when containerView or oldTicket is
 * null.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import android.widget.TextView

import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.common.CurrencyUtil
import at.upstream.citymobil.feature.tickets.list.TicketViewModel

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

import timber.log.Timber

abstract class TicketHistoryTicketPriceModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

  lateinit var ticketViewModel: TicketViewModel
  var oldTicket: Ticket? = null

  override fun bind(holder: TicketHistoryHolder) {
    super.bind(holder)

    holder.containerView?.let { view ->
      oldTicket?.let { ticket ->
        val formattedPrice = ticket.price?.let { CurrencyUtil.formatAmount(it.toDouble()) } ?: ""
        view.findViewById<TextView>(R.id.tv_ticket_price_amount).text = formattedPrice

        // A missing VAT counts as 0.0 and is shown with the integer string.
        val vat = ticket.vat ?: 0.0

        val vatInt = vat.toInt()

        // Compares the double with its truncated int value: 20.0 against 20 gives 0, so the
        // integer string shows "20". 10.5 against 10 does not, so the float string receives 10.5.
        val vatText = if (vat.compareTo(vatInt) == 0) {
          view.context.getString(at.wienerlinien.wienmobillab.R.string.ticket_price_includes_vat_int, vatInt)
        } else {
          view.context.getString(at.wienerlinien.wienmobillab.R.string.ticket_price_includes_vat_float, vat)
        }
        view.findViewById<TextView>(R.id.tv_ticket_vat).text = vatText

        // Logs the ticket id at error level on every bind.
        Timber.e("bind old ticket id: ${ticket.id}")
      }
    }
  }
}
