/*
 * Binds one traffic-information entry on a route segment into a recycled row: it paints the
 * segment's colour strip, sets the category icon, title and HTML description, and wires or clears
 * the row's click. The info and segment fields must be set before bind runs, because reading an
 * unset lateinit property throws.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.upstream.core.common.HtmlUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.ui.SegmentView
import at.upstream.citymobil.model.ui.route.SegmentUiModel
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.wienerlinien.wienmobillab.R

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import listeners.TrafficInfoListener

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TrafficInfoSegmentModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    lateinit var info: TrafficInfoUiModel

    lateinit var segment: SegmentUiModel

    var listener: TrafficInfoListener? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)

        val view = holder.containerView
        // Segments without their own background colour fall back to R.color.segment_bg. The value
        // is a colour resource id, which is resolved against the view's context on the next line.
        val colorBg = segment.getSegmentColorBackground() ?: R.color.segment_bg
        view.findViewById<SegmentView>(at.upstream.citymobil.R.id.segmentColorIv)!!
            .setBackgroundColor(ContextCompat.getColor(view.context, colorBg))

        val iconResId = TrafficInfoUtil.getIconResForCategory(info.categoryId)
        view.findViewById<ImageView>(at.upstream.citymobil.R.id.ivInfo)!!.setImageResource(iconResId)
        // An icon id of 0 means the category has no icon, so the image view is hidden instead of
        // being left empty.
        view.findViewById<ImageView>(at.upstream.citymobil.R.id.ivInfo)!!.setVisible(iconResId != 0)

        view.findViewById<TextView>(at.upstream.citymobil.R.id.tvTitle)!!.text = info.title
        // The description is HTML and is turned into styled text. A null description leaves the
        // text empty.
        view.findViewById<TextView>(at.upstream.citymobil.R.id.tvInfo)!!.text =
            info.description?.let { HtmlUtil.toSpanned(it) }
        view.findViewById<TextView>(at.upstream.citymobil.R.id.tvInfo)!!.show()

        // The listener is copied to a local so the click lambda captures a fixed non-null value.
        // The mutable property could not be smart-cast.
        val trafficInfoListener = listener
        // Clicks are wired only when a listener is set and the category id is not one of
        // TrafficInfoUtil.allCategoryIds. Otherwise the click is cleared, so a recycled view
        // keeps no handler from an earlier bind.
        if (trafficInfoListener != null && info.categoryId !in TrafficInfoUtil.allCategoryIds) {
            view.setOnClickListener { trafficInfoListener.onTrafficInfoClicked(info.id, info) }
        } else {
            view.setOnClickListener(null)
        }
    }
}
