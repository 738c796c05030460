/*
 * Fills a history ticket's title row with the title text and an accessibility description from
 * AccessibilityUtil. It also shows the more-arrow icon and attaches a row click listener that
 * hands the ticket to ticketViewModel.onHistoryTicketClicked2. ticketViewModel is lateinit and is
 * read inside the listener, so it must be set before any click.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.feature.tickets.list.TicketViewModel

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

import timber.log.Timber

abstract class TicketHistoryTicketTitleModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

  lateinit var ticketViewModel: TicketViewModel
  var oldTicket: Ticket? = null

  override fun bind(holder: TicketHistoryHolder) {
    super.bind(holder)

    holder.containerView?.let { view ->
      oldTicket?.let { ticket ->
        view.findViewById<TextView>(R.id.tv_ticket_title).text = ticket.title
          view.findViewById<TextView>(R.id.tv_ticket_title).contentDescription =
                AccessibilityUtil.describeTitle(view.context, ticket.title)
        // Visibility and the drawable are set on every bind rather than left to the layout's
        // initial state.
        view.findViewById<ImageView>(R.id.iv_ticket_title_arrow).visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.iv_ticket_title_arrow).setImageDrawable(ContextCompat.getDrawable(view.context, at.wienerlinien.wienmobillab.R.drawable.ic_more))
        // The listener captures this bind's ticket. Binding again replaces it, so a click always
        // reports the ticket bound last.
        view.setOnClickListener { ticketViewModel.onHistoryTicketClicked2(ticket) }

        Timber.e("bind old ticket id: %d", ticket.id)
      }
    }
  }
}
