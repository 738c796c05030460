/*
 * Binds one stop row in a route segment's detail list: a dot in the segment's color, the stop's
 * time and name, optional featured-info and exit text, a row click and a traffic-info icon. The
 * model reads its fields only in bind, so the caller must assign segment, trafficInfoListener and
 * stop before binding; a lateinit field left unset throws on first access. bind sets or clears
 * every listener and visibility on each call, because Epoxy reuses holders between rows, and
 * unbind drops the listeners again when the view leaves the list.
 */
package at.upstream.citymobil.feature.route.detail.epoxy

import android.text.format.DateUtils

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.SegmentUiModel
import at.wienerlinien.wienmobillab.R

import core.common.time.toMillis
import core.common.ui.feature.route.detail.stop.StopItemData
import listeners.TrafficInfoListener
import at.upstream.core.common.gone
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import core.common.ui.view.setAccessibilityTextOrHide
import core.common.ui.view.updateVisibility
import at.upstream.core.common.visible

import com.airbnb.epoxy.EpoxyModelWithHolder

import kotlinx.android.synthetic.main.item_route_detail_segment_stop.view.*

abstract class RouteDetailSegmentStopModel(
    @LayoutRes private val layoutRes: Int = R.layout.item_route_detail_segment_stop
) : EpoxyModelWithHolder<TicketHistoryHolder>() {

    lateinit var segment: SegmentUiModel

    lateinit var trafficInfoListener: TrafficInfoListener

    lateinit var stop: StopItemData

    var featuredInfo: String? = null

    var exit: String? = null

    // When null, bind removes the row's click listener and makes it non-clickable; when set, it is
    // called with segment.uuid, not with an id of the stop.
    var stopClickListener: ((uuid: String) -> Unit)? = null

    override fun getDefaultLayout(): Int = layoutRes

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        val view = holder.containerView
        // either the color or the default
        val bgColor = ContextCompat.getColor(view.context, segment.segmentColorBackground ?: R.color.segment_bg)
        view.elDot.setBackgroundColor(bgColor)

        // FORMAT_SHOW_TIME yields only the time of day, formatted with the device's locale and
        // 12/24-hour setting.
        view.tvTime.text =
            DateUtils.formatDateTime(view.context, stop.time.toMillis(), DateUtils.FORMAT_SHOW_TIME)
        view.tvStopName.text = stop.name

        stopClickListener?.let {
            view.setOnClickListener {
                // The click re-reads the field instead of the captured value, so it calls whatever
                // listener is assigned at click time.
                stopClickListener?.invoke(segment.uuid)
            }
        } ?: run {
            view.setOnClickListener(null)
            view.isClickable = false
        }
        // The safe calls let a layout passed as layoutRes leave out these views; the text is set
        // before updateVisibility so visibility can follow the new text.
        view.tvFeaturedInfo?.apply {
            text = featuredInfo
            updateVisibility()
        }
        view.tvExit?.apply {
            text = exit
            setAccessibilityTextOrHide(R.string.accessibility_label_exit, exit)
            updateVisibility()
        }
        // The info icon is set up only for exactly one traffic info; any other count hides it.
        if (stop.trafficInfos.isNotEmpty()) {
            if (stop.trafficInfos.size == 1) {
                val categoryStartBike = stop.trafficInfos.first()
                view.ivInfo.setImageResource(TrafficInfoUtil.getIconResForCategory(categoryStartBike.categoryId))
                val accessibilityLabel =
                    TrafficInfoUtil.getAccessibilityLabelRes(categoryStartBike.categoryId)
                view.ivInfo.contentDescription = view.context.getString(accessibilityLabel)
                // The click passes this single traffic info and its id to the listener.
                view.ivInfo.setOnClickListener {
                    trafficInfoListener.onTrafficInfoClicked(categoryStartBike?.id, categoryStartBike)
                }
                view.ivInfo.visible()
            } else {
                view.ivInfo.setOnClickListener(null)
                view.ivInfo.gone()
            }
        } else {
            view.ivInfo.gone()
        }
    }

    // Clearing both listeners stops a reused holder from still calling this model's callbacks
    // after it is bound to another row.
    override fun unbind(holder: TicketHistoryHolder) {
        super.unbind(holder)
        holder.containerView.setOnClickListener(null)
        holder.containerView.ivInfo?.setOnClickListener(null)
    }

    companion object
}
