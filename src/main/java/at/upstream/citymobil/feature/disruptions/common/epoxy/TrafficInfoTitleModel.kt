/*
 * Binds a section heading into a recycled row. It writes the optional title to the text view and
 * sets a lowercased copy, using the device's default locale, as the content description.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import android.widget.TextView

import at.upstream.citymobil.R

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

import java.util.Locale

abstract class TrafficInfoTitleModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    var title: String? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)

        val view = holder.containerView
        if (view != null) {
            // With no title, the text view and its content description are cleared.
            val titleStr = title
            val titleTv = view.findViewById<TextView>(R.id.tvTitle)!!
            titleTv.text = titleStr
            titleTv.contentDescription = titleStr?.lowercase(Locale.getDefault())
        }
    }
}
