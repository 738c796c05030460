/*
 * Binds a compact traffic disruption row: the category icon with its accessibility label, a
 * headline, and either an inline description or a more-info icon. showDescriptionExtra chooses the
 * mode. When it is set, the description is never shown inline and the row opens details through
 * the listener. When it is not set, the row is not clickable and shows the description unless it
 * repeats the headline. unbind hides the icons and clears the texts.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy

import android.widget.ImageView
import android.widget.TextView
import at.upstream.citymobil.R
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.core.common.hide
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import listeners.TrafficInfoListener
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class TrafficInfoModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    lateinit var info: TrafficInfoUiModel
    var listener: TrafficInfoListener? = null

    var showDescriptionExtra: Boolean = false

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        with(holder.itemView) {
            // bind category icon
            val iconRes = TrafficInfoUtil.getIconResForCategory(info.categoryId)
            findViewById<ImageView>(R.id.ivInfo)!!.setImageResource(iconRes)
            findViewById<ImageView>(R.id.ivInfo)!!.setVisible(iconRes != 0)
            val labelRes = TrafficInfoUtil.getAccessibilityLabelRes(info.categoryId)
            findViewById<ImageView>(R.id.ivInfo)!!.contentDescription = context.getString(labelRes)
            // bind disruption title
            val headLine =
                TrafficInfoUtil.getElevatorHeadline(info.categoryId)
                    ?: info.details?.attributes?.status ?: info.title ?: ""
            // The headline falls back in order: the elevator headline for the category, then the
            // status attribute, then the title, then empty. For example, with no elevator headline
            // and no status, a title of "U6" becomes the headline.
            findViewById<TextView>(R.id.tvTitle)!!.text = headLine
            findViewById<TextView>(R.id.tvTitle)!!.contentDescription =
                headLine.lowercase(Locale.getDefault())
            // bind disruption description
            if (showDescriptionExtra) {
                findViewById<TextView>(R.id.tvDescription)!!.hide()
                // Copying into a local val lets the nullable mutable property be smart cast and
                // used as non-null inside the click lambda.
                val trafficInfoListener = listener
                if (info.description?.isNotBlank() == true && trafficInfoListener != null) {
                    // The row is tappable and shows the more-info icon only when there is a
                    // non-blank description to open and a listener to receive the tap.
                    setOnClickListener {
                        trafficInfoListener.onTrafficInfoClicked(
                            info.id,
                            info
                        )
                    }
                    val detailsIcon = findViewById<ImageView>(R.id.ivMoreInfo)!!
                    detailsIcon.show()
                } else {
                    setOnClickListener(null)
                    // Removing the listener does not undo the clickability that an earlier
                    // listener set, so it is turned off explicitly.
                    isClickable = false
                    findViewById<ImageView>(R.id.ivMoreInfo)!!.hide()
                }
            } else {
                setOnClickListener(null)
                isClickable = false
                findViewById<ImageView>(R.id.ivMoreInfo)!!.hide()

                // hide description if it equals the title
                if (headLine.trim() != info.description?.trim()) {
                    findViewById<TextView>(R.id.tvDescription)!!.text = info.description
                    findViewById<TextView>(R.id.tvDescription)!!.contentDescription =
                        info.description?.lowercase(Locale.getDefault())
                    findViewById<TextView>(R.id.tvDescription)!!.show()
                } else {
                    findViewById<TextView>(R.id.tvDescription)!!.hide()
                }
            }
        }
    }

    override fun unbind(holder: TicketHistoryHolder) {
        super.unbind(holder)
        with(holder.itemView) {
            findViewById<ImageView>(R.id.ivInfo)!!.hide()
            findViewById<TextView>(R.id.tvTitle)!!.text = ""
            findViewById<TextView>(R.id.tvDescription)!!.text = ""
            findViewById<ImageView>(R.id.ivMoreInfo)!!.hide()
        }
    }
}
