/*
 * Interface whose implementers supply a read-only ItemSource and a Ticketing instance.
 */
package ticketing2

import at.upstream.interfaces.ticketing.Ticketing

interface TicketingProvider {
    val itemSource: ItemSource

    val ticketing: Ticketing
}
