/*
 * Receives taps on ticket group cards, with one callback for regular ticket groups and one for
 * external ones.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup

interface TicketGroupClickListener {

    fun onTicketGroupClick(ticketGroup: ApiTicketGroup)

    fun onExternalTicketGroupClick(externalTicketGroup: ApiExternalTicketGroup)
}
