/*
 * A hand-written Epoxy model for one offer row: chained setters, each calling onMutation first,
 * fill the offer, the click listener and the divider flag, and bind copies them onto the row's
 * views. The offer is lateinit and must be set before the model is bound, compared or hashed; the
 * listener is read only when the row is tapped.
 */
package offers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import at.upstream.route.api.model.offer.RouteOffer
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModel
import offeractions.contentDescription
import offeractions.iconRes

/**
 * One row of the route offer list: the offer's icon and label; a tap hands the offer to the
 * listener. The divider under the row is shown on request (all rows but the last).
 */
class RouteOfferModel : EpoxyModel<View>() {

    private lateinit var routeOffer: RouteOffer
    private lateinit var onClickListener: RouteOfferClickListener
    private var showDivider: Boolean = false

    override fun getDefaultLayout(): Int = R.layout.item_route_offer

    override fun id(id: CharSequence?): RouteOfferModel {
        super.id(id)
        return this
    }

    fun routeOffer(routeOffer: RouteOffer): RouteOfferModel {
        onMutation()
        this.routeOffer = routeOffer
        return this
    }

    fun onClickListener(onClickListener: RouteOfferClickListener): RouteOfferModel {
        onMutation()
        this.onClickListener = onClickListener
        return this
    }

    fun showDivider(showDivider: Boolean): RouteOfferModel {
        onMutation()
        this.showDivider = showDivider
        return this
    }

    override fun bind(view: View) {
        super.bind(view)
        // Safe calls skip any view whose id the inflated layout lacks.
        view.findViewById<ImageView>(R.id.ivRouteOfferIcon)?.setImageResource(routeOffer.iconRes)
        view.findViewById<TextView>(R.id.tvRouteOfferTitle)?.text = routeOffer.contentDescription(view.context)
        view.findViewById<View>(R.id.vRouteOfferDivider)?.visibility = if (showDivider) View.VISIBLE else View.GONE
        view.setOnClickListener { onClickListener.onRouteOfferSelected(routeOffer) }
    }

    override fun unbind(view: View) {
        super.unbind(view)
        // Removes the click listener so the unbound view no longer holds or reports this offer.
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RouteOfferModel || !super.equals(other)) return false
        // The listener is left out, so handing a new listener to an otherwise equal model does not
        // make Epoxy rebind the row.
        return routeOffer == other.routeOffer && showDivider == other.showDivider
    }

    override fun hashCode(): Int = (super.hashCode() * 31 + routeOffer.hashCode()) * 31 + showDivider.hashCode()
}
