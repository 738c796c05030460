package offers

import at.upstream.route.api.model.offer.RouteOffer

/** Told which offer of the route offer list was tapped. */
interface RouteOfferClickListener {
    fun onRouteOfferSelected(routeOffer: RouteOffer)
}
