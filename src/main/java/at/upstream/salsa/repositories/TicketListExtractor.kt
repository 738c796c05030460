/*
 * Unwraps a ticket response into its ticket list, turning a null tickets field into an empty list
 * so later filters and sorts need no null check.
 */
package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.ticket.ApiTicketResponse
import io.reactivex.rxjava3.functions.Function
internal object TicketListExtractor : Function<ApiTicketResponse, List<ApiTicket>> {
    override fun apply(t: ApiTicketResponse) = t.tickets.orEmpty()
}
