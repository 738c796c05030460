package offers

import android.app.Activity
import at.upstream.core.common.Analytics
import at.upstream.interfaces.ticketing.Ticketing
import at.upstream.route.api.model.offer.RouteOffer
import offeractions.open

/** Opens a route offer chosen in the offer list, as the detail button opens a single offer. */
object RouteOfferActions {
    fun openOffer(offer: RouteOffer, activity: Activity, ticketing: Ticketing, analytics: Analytics) {
        offer.open(activity, ticketing, analytics)
    }
}
