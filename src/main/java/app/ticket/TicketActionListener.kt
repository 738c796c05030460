/*
 * Callback set for ticket actions. Refund, refresh, edit, print and duplicate must be implemented,
 * while delete, send, report, share, move and mark-read default to doing nothing.
 */
package app.ticket

import at.upstream.salsa.api.services.entities.ticket.ApiTicket

interface TicketActionListener {
    fun onRefundTicket(ticket: ApiTicket)
    fun onDeleteTicket(ticket: ApiTicket) {}
    fun onSendTicket(ticket: ApiTicket) {}
    fun onRefreshRequested()
    fun onEditTicket(ticket: ApiTicket)
    fun onPrintTicket(ticket: ApiTicket)
    fun onDuplicateTicket(ticket: ApiTicket)
    fun onReportTicket(ticket: ApiTicket) {}
    fun onShareTicket(ticket: ApiTicket) {}
    fun onMoveTicket(ticket: ApiTicket) {}
    fun onMarkTicketRead(ticket: ApiTicket) {}

}
