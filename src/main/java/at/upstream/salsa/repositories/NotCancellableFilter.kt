/*
 * Accepts a ticket only when the isCancelledOrLocked extension returns false for it, and rejects
 * it otherwise.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import tickets.isCancelledOrLocked

internal object NotCancellableFilter : (ApiTicket) -> Boolean {

    override fun invoke(ticket: ApiTicket) = !ticket.isCancelledOrLocked()
}
