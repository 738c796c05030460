/*
 * Names the sections of the active-ticket list, and each constant holds the string resource shown
 * as its header.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets

import androidx.annotation.StringRes

import at.wienerlinien.wienmobillab.R

enum class ActiveTicketGroup(@StringRes val resId: Int) {
    PAYMENT_PENDING(R.string.active_ticket_group_payment_pending),
    ACTIVE(R.string.active_ticket_group_current),
    FUTURE(R.string.active_ticket_group_future)

}
