package at.upstream.citymobil.feature.tickets.buy

import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.tickets.TicketOfferData
import at.upstream.util.Resource
import io.reactivex.rxjava3.functions.BiFunction

/**
 * An Rx BiFunction that pairs the values returned by required() on each resource, with the ticket
 * offer data first and the offer second.
 */
object OfferCombiner : BiFunction<Resource<TicketOfferData>, Resource<Offer>,
    Pair<TicketOfferData, Offer>> {

    override fun apply(
        ticketOfferData: Resource<TicketOfferData>,
        offer: Resource<Offer>
    ): Pair<TicketOfferData, Offer> = Pair(ticketOfferData.required(), offer.required())
}
