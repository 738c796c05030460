package at.upstream.salsa.repositories

import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function

/**
 * Wraps the list as is. An empty list is still passed to ofNullable and is not special-cased here.
 */
object TicketListResourceMapper : Function<List<ApiTicket>, Resource<List<ApiTicket>>> {
    override fun apply(tickets: List<ApiTicket>): Resource<List<ApiTicket>> = toResource(tickets)

    /**
     * Wrap ticket-list state in a resource.
     *
     * @param it The current ticket list.
     * @return The ticket list wrapped in a resource.
     */
    fun toResource(tickets: List<ApiTicket>) = Resource.ofNullable(tickets)
}
