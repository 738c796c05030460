package offeractions

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import at.upstream.citymobil.common.IntentUtil
import at.upstream.core.common.Analytics
import at.upstream.interfaces.ticketing.Ticketing
import at.upstream.route.api.model.offer.RouteOffer
import base.app.shared.core.ui.detail.action.DetailAction

/**
 * The detail action an offer of a route stands for: the ticket shop (in the app or on its
 * website) sells a ticket, a phone offer calls the provider, a website offer opens its link.
 */
private val RouteOffer.actionType: DetailAction.DetailActionType
    get() = when (this) {
        is RouteOffer.TicketShopApp,
        is RouteOffer.TicketShopWebsite -> DetailAction.DetailActionType.TICKET
        is RouteOffer.Phone -> DetailAction.DetailActionType.CALL
        is RouteOffer.Website -> DetailAction.DetailActionType.LINK
    }

/** Icon of the offer's button. */
@get:DrawableRes
val RouteOffer.iconRes: Int
    get() = actionType.iconResId

/** Spoken label of the offer's button: the action with the provider's name. */
fun RouteOffer.contentDescription(context: Context): String =
    context.resources.getQuantityString(actionType.pluralResId, 2, provider)

/**
 * Opens the offer: the app's ticket shop, the provider's website or the dialer with the
 * provider's number. The opening is reported to analytics with the offer's type and provider.
 */
fun RouteOffer.open(activity: Activity, ticketing: Ticketing, analytics: Analytics) {
    analytics.trackEvent("route_offer", bundleOf("type" to type, "provider" to provider))
    when (this) {
        is RouteOffer.TicketShopApp -> activity.startActivity(ticketing.createNewTicketIntent(activity))
        is RouteOffer.TicketShopWebsite -> IntentUtil.openLink(activity, url)
        is RouteOffer.Phone -> IntentUtil.openDialer(activity, phone)
        is RouteOffer.Website -> IntentUtil.openLink(activity, url)
    }
}
