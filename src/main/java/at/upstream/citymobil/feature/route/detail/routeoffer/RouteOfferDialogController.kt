/*
 * Turns a list of route offers into one Epoxy row each, gives every row the shared click listener
 * and draws a divider under all rows but the last.
 */
package at.upstream.citymobil.feature.route.detail.routeoffer

import at.upstream.route.api.model.offer.RouteOffer
import com.airbnb.epoxy.EpoxyController
import offers.RouteOfferClickListener
import offers.RouteOfferModel

class RouteOfferDialogController(
    private val onClickListener: RouteOfferClickListener
) : EpoxyController() {

    private lateinit var routeOffers: List<RouteOffer>

    fun setRouteOffers(routeOffers: List<RouteOffer>) {
        this.routeOffers = routeOffers
        requestModelBuild()
    }

    override fun buildModels() {
        // routeOffers is lateinit, so setRouteOffers must run before a build. Ids follow list
        // position: three offers get ids routeOffer-0 to routeOffer-2, and only rows 0 and 1 get a
        // divider, since lastIndex is 2.
        routeOffers.forEachIndexed { index, routeOffer ->
            RouteOfferModel()
                .id("routeOffer-$index")
                .routeOffer(routeOffer)
                .onClickListener(onClickListener)
                .showDivider(index != routeOffers.lastIndex)
                .addTo(this)
        }
    }
}
