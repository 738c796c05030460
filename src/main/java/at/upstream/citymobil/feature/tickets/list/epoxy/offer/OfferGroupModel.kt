/*
 * Binds the header row of an offer group, showing the group key as both text and content
 * description, and logs each bind through Timber.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer

import android.annotation.SuppressLint
import android.widget.TextView
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.citymobil.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import timber.log.Timber

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.view_epoxy_offer_group)
abstract class OfferGroupModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    @EpoxyAttribute
    var groupKey: String = ""

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        with(holder.containerView) {
            findViewById<TextView>(R.id.tv_offer_group_key)?.text = groupKey
            // The raw key is used as content description, unlike offer and ticket titles, which go
            // through AccessibilityUtil.
            findViewById<TextView>(R.id.tv_offer_group_key)?.contentDescription = groupKey
            Timber.e("bind group: $groupKey")
        }
    }
}
