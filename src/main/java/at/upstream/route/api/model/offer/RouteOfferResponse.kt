package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonClass

/** The ways to buy a ticket for a route. */
@JsonClass(generateAdapter = true)
data class RouteOfferResponse(
    val offers: List<RouteOffer>,
)
