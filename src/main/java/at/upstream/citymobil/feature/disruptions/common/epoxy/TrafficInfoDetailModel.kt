/*
 * Binds one traffic disruption into a recycled row view, showing lines, category icon, title,
 * description, reason and time range as the show flags allow. bind fills the views in a fixed
 * order, because later steps compare against text that earlier steps set: the description is
 * compared with the title, and the reason with the description. unbind clears the click listener,
 * the texts and the line views so a reused row keeps nothing from its previous item. info is
 * lateinit and must be set before bind.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import at.upstream.citymobil.R
import at.upstream.core.common.HtmlUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.util.DateUtil
import at.upstream.core.common.gone
import at.upstream.core.common.hide
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import listeners.TrafficInfoListener
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class TrafficInfoDetailModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    lateinit var info: TrafficInfoUiModel
    /**
     * Off by default, so the time range row stays hidden unless the caller enables it; the other
     * flags default to shown.
     */
    var showTimeInterval: Boolean = false
    var showDivider: Boolean = true
    var showIcon: Boolean = true
    var showLines: Boolean = true
    var showDescription: Boolean = true
    var trafficInfoListener: TrafficInfoListener? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        holder.itemView?.run {
            // bind the lines
            if (showLines && info.lines != null && info.lines!!.isNotEmpty()) {
                // Lines are shown only when enabled and the list is non-null and non-empty;
                // otherwise the container is collapsed with gone.
                TrafficInfoUtil.bindLines(info.lines, this)
                findViewById<LinearLayout>(R.id.llLines)!!.show()
            } else {
                findViewById<LinearLayout>(R.id.llLines)!!.gone()
            }
            // bind category icon
            if (showIcon) {
                val iconRes = TrafficInfoUtil.getIconResForCategory(info.categoryId)
                findViewById<ImageView>(R.id.ivInfo)!!.setImageResource(iconRes)
                // hide icon if no resource found
                findViewById<ImageView>(R.id.ivInfo)!!.setVisible(iconRes != 0)

                // elevator category: the icon is read by accessibility services with its own description
                if (info.categoryId == 1L) {
                    // Only category 1 gets a spoken description here. Other categories reset
                    // these accessibility properties.
                    findViewById<ImageView>(R.id.ivInfo)!!.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    findViewById<ImageView>(R.id.ivInfo)!!.contentDescription =
                        context.getString(at.wienerlinien.wienmobillab.R.string.disruption_elevator)
                } else {
                    // Both properties are reset because a recycled row may still carry the
                    // category-1 values from an earlier binding.
                    findViewById<ImageView>(R.id.ivInfo)!!.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    findViewById<ImageView>(R.id.ivInfo)!!.contentDescription = null
                }
            } else {
                findViewById<ImageView>(R.id.ivInfo)!!.hide()
            }
            // bind disruption title
            findViewById<TextView>(R.id.tvTitle)!!.text = info.title

            // bind disruption description
            if (showDescription && findViewById<TextView>(R.id.tvTitle)!!.text.toString() != info.description) {
                // The title was set just above, so the description appears only when enabled and
                // different from that title text; it is parsed as HTML, and a null description
                // leaves the text empty.
                findViewById<TextView>(R.id.tvDescription)!!.text = info.description?.let {
                    HtmlUtil.toSpanned(it)
                }
                findViewById<TextView>(R.id.tvDescription)!!.show()
            } else {
                findViewById<TextView>(R.id.tvDescription)!!.hide()
            }

            val currentInfo = info
            val reason = currentInfo.details?.attributes?.reason
            // This compares with whatever tvDescription holds at this point, so it must stay after
            // the description step; a reason equal to the description is not shown twice.
            if (reason != null && findViewById<TextView>(R.id.tvDescription)!!.text.toString() != reason) {
                findViewById<TextView>(R.id.tvReason)!!.text = reason
                findViewById<TextView>(R.id.tvReason)!!.show()
            } else {
                findViewById<TextView>(R.id.tvReason)!!.hide()
            }

            // bind dates/ time
            if (showTimeInterval) {
                // A missing start or end time becomes an empty string, which the blank check below
                // treats as absent.
                val startTime = currentInfo.details?.timeStarted?.let {
                    DateUtil.formatDate(context, it, DateUtil.DatePattern.LONG_TIME)
                } ?: ""
                val endTime = currentInfo.details?.timeEnded?.let {
                    DateUtil.formatDate(context, it, DateUtil.DatePattern.LONG_TIME)
                } ?: ""
                if (startTime.isNotBlank() || endTime.isNotBlank()) {
                    val dateTimeBuilder = StringBuilder()
                    TrafficInfoUtil.getMaintenanceHeader(currentInfo.categoryId)
                        ?.let {
                            dateTimeBuilder.append(it)
                            dateTimeBuilder.trim()
                        }
                    dateTimeBuilder.append(startTime)
                    // The dash goes only between text already present and a non-blank end. For
                    // example, with no header, start 08:00 and end 17:00 give "08:00 - 17:00",
                    // while an empty start with end 17:00 gives just "17:00".
                    if (dateTimeBuilder.isNotBlank() && endTime.isNotBlank()) {
                        dateTimeBuilder.append(" - ")
                    }
                    dateTimeBuilder.append(endTime)
                    findViewById<TextView>(R.id.tvEndDate)!!.text = dateTimeBuilder.toString()
                } else {
                    findViewById<TextView>(R.id.tvEndDate)!!.text = ""
                }
                // Visibility follows the final text, so a row with neither a time nor a header
                // stays hidden.
                findViewById<TextView>(R.id.tvEndDate)!!
                    .setVisible(findViewById<TextView>(R.id.tvEndDate)!!.text.isNotBlank())
            } else {
                findViewById<TextView>(R.id.tvEndDate)!!.hide()
            }

            // The click listener is set only when a listener exists; bind never clears it, so the
            // reset in unbind keeps a recycled row from calling a previous item's listener.
            trafficInfoListener?.let { listener ->
                setOnClickListener { listener.onTrafficInfoClicked(info.id, info) }
            }

            findViewById<View>(R.id.vItemDivider)!!.setVisible(showDivider)
        }
    }

    /**
     * The lookups here are null-safe, so unbind also works on a layout that lacks any of these
     * views.
     */
    override fun unbind(holder: TicketHistoryHolder) {
        super.unbind(holder)
        with(holder.itemView) {
            setOnClickListener(null)
            findViewById<ImageView?>(R.id.ivInfo)?.hide()
            findViewById<TextView?>(R.id.tvTitle)?.text = ""
            findViewById<TextView?>(R.id.tvDescription)?.text = ""
            findViewById<TextView?>(R.id.tvReason)?.text = ""
            findViewById<LinearLayout?>(R.id.llLines)?.removeAllViews()
        }
    }
}
