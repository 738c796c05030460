/*
 * Turns a chosen menu label into a ticket action by comparing it with localized strings and
 * calling the matching listener method with the menu's ticket. Delete, share, send, report,
 * mark-read and move also call onRefreshRequested after the action, while print, refund, duplicate
 * and edit do not. A label that matches nothing is ignored.
 */
package app.ticket

import android.content.Context
import at.upstream.salsa.resources.R

class TicketMenuClickHandler(
    private val context: Context,
    private val menu: TicketMenu
) : MenuSelectListener {
    // Matches the selected label against the localized menu entries
    override fun onItemSelected(name: String) {
        // Branches are checked in order and only the first match runs. If two resources resolved
        // to the same text, the earlier branch would take it.
        when {
            // Each string is resolved at selection time, so matching follows the context's current
            // locale.
            name == context.getString(R.string.l3) -> {
                menu.ticketContextMenuClickListener.onDeleteTicket(menu.ticket)
                // The refresh comes after the action, so the refresh request is made once the
                // action call has returned.
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
            name == context.getString(R.string.P0) -> menu.ticketContextMenuClickListener.onPrintTicket(menu.ticket)
            // Either of two labels leads to the same refund call.
            name == context.getString(R.string.G4)
                    || name == context.getString(R.string.F4) -> menu.ticketContextMenuClickListener.onRefundTicket(menu.ticket)
            name == context.getString(R.string.b4) -> {
                menu.ticketContextMenuClickListener.onShareTicket(menu.ticket)
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
            name == context.getString(R.string.R0) -> menu.ticketContextMenuClickListener.onDuplicateTicket(menu.ticket)
            name == context.getString(R.string.z3) -> {
                menu.ticketContextMenuClickListener.onSendTicket(menu.ticket)
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
            name == context.getString(R.string.V3) -> {
                menu.ticketContextMenuClickListener.onReportTicket(menu.ticket)
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
            name == context.getString(R.string.s5) -> menu.ticketContextMenuClickListener.onEditTicket(menu.ticket)
            name == context.getString(R.string.H3) -> {
                menu.ticketContextMenuClickListener.onMarkTicketRead(menu.ticket)
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
            name == context.getString(R.string.t0) -> {
                menu.ticketContextMenuClickListener.onMoveTicket(menu.ticket)
                menu.ticketContextMenuClickListener.onRefreshRequested()
            }
        }
    }
}
