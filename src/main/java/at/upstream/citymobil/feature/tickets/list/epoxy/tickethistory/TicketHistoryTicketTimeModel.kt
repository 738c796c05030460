/*
 * Writes a history ticket's validity times. The "from" value is always written. The "to" label and
 * value are filled and shown only for TIME_BASED products and hidden for every other type. Setting
 * visibility in both branches keeps a holder that is bound again from keeping an earlier ticket's
 * state.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import android.widget.TextView

import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.feature.tickets.ValidityFormatter
import at.upstream.citymobil.feature.tickets.list.TicketViewModel

import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

import timber.log.Timber

abstract class TicketHistoryTicketTimeModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

  lateinit var ticketViewModel: TicketViewModel
  var oldTicket: Ticket? = null

  override fun bind(holder: TicketHistoryHolder) {
    super.bind(holder)

    val view = holder.containerView
    // When oldTicket is null, no view is touched and the previous contents stay.
    oldTicket?.let { ticket ->

      view.findViewById<TextView>(R.id.tv_ticket_time_from_value).text = ValidityFormatter.formatTicketValidity(view.context, ticket.validFrom, ticket.validity)
              // Only TIME_BASED tickets format validTo with the same validity value used for the
              // "from" text.
              if (ticket.productType == Ticket.ProductType.TIME_BASED) {
                  view.findViewById<TextView>(R.id.tv_ticket_time_to_value).text =
                      ValidityFormatter.formatTicketValidity(view.context, ticket.validTo, ticket.validity)
                  view.findViewById<TextView>(R.id.tv_ticket_time_to_label).show()
                  view.findViewById<TextView>(R.id.tv_ticket_time_to_value).show()
              } else {
                  // Label and value are hidden together, so a label never shows without its value.
                  view.findViewById<TextView>(R.id.tv_ticket_time_to_label).hide()
                  view.findViewById<TextView>(R.id.tv_ticket_time_to_value).hide()
              }

      Timber.e("bind old ticket id: ${ticket.id}")
    }

  }
}
