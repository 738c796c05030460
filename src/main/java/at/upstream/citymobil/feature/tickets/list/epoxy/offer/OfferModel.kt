/*
 * Binds one offer row: title, teaser, accessibility description and divider, with taps forwarded
 * to the view model's onOfferClicked. OfferController sets the view model, the offer and the
 * divider flag for each row.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.core.common.setVisible
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.view_epoxy_offer)
abstract class OfferModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    @EpoxyAttribute
    lateinit var ticketViewModel: TicketViewModel

    @EpoxyAttribute
    var offer: Offer? = null

    @EpoxyAttribute
    var dividerVisible: Boolean = true

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        with(holder.containerView) {
            // A null offer returns early and leaves the recycled view unchanged, including its
            // listener and divider.
            val safeOffer = offer ?: return
            findViewById<TextView>(R.id.tv_offer_title).text = safeOffer.title
            findViewById<TextView>(R.id.tv_offer_teaser).text = safeOffer.teaser
            findViewById<TextView>(R.id.tv_offer_title).contentDescription =
                AccessibilityUtil.getContentDescription(context, safeOffer.title)
            // The teaser is hidden when null or empty, so an offer without teaser text shows no
            // blank line.
            findViewById<TextView>(R.id.tv_offer_teaser).isVisible = safeOffer.teaser?.isNotEmpty() == true
            // The listener captures this offer, so rebinding the view with another offer replaces
            // it.
            setOnClickListener {
                ticketViewModel.onOfferClicked(safeOffer)
            }
            findViewById<View>(R.id.vItemDivider).setVisible(dividerVisible)
        }
    }
}
