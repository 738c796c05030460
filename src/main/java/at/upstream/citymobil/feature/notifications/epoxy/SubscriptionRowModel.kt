/*
 * Binds one subscription row: a line badge from the topic, two end-stop titles split from the
 * topic title, a time-range label with a separate spoken description, a divider and an optional
 * click handler. getTimeRangeLabel picks the label by how many time frames the subscription has,
 * and bind writes the pair's two halves to the description view's text and content description.
 */
package at.upstream.citymobil.feature.notifications.epoxy

import android.content.Context
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.WeekDay
import at.upstream.citymobil.common.formatActiveDays
import at.upstream.citymobil.common.describeTimeFrame
import at.upstream.core.common.showIf
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.RouteTitleBinding
import app.viewholder.ServiceItemViewHolder

abstract class SubscriptionRowModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    /**
     * Reassigned on every bind from the holder's item view, so it refers to whichever view this
     * model was bound to last.
     */
    private lateinit var binding: RouteTitleBinding

    @EpoxyAttribute
    @set:JvmName("updateSubscription")
    lateinit var subscription: Subscription

    @EpoxyAttribute
    @set:JvmName("updateShowDivider")
    var showDivider = false

    @EpoxyAttribute
    @set:JvmName("updateCallback")
    var callback: SubscriptionClickListener? = null

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = RouteTitleBinding.bind(holder.itemView)

        binding.lineView.bindLine(
            Line(
                subscription.topic.name,
                subscription.topic.name,
                subscription.topic.mapVehicleType()
            )
        )

        binding.vItemDivider.showIf(showDivider)

        // The topic title holds both end stops, separated by "↔"
        val split = subscription.topic.title.split("↔")
        // For a title "A ↔ B", split yields "A " and " B", which trim to "A" and "B".
        binding.title.text = split[0].trim()
        binding.title2.text = split[1].trim()
        val context = binding.root.context
        val (title, desc) = getTimeRangeLabel(context)
        binding.description.text = title
        binding.description.contentDescription = desc

        // Without a callback the root's click listener is left unchanged.
        callback?.let { clickListener ->
            binding.root.setOnClickListener {
                clickListener.onSubscriptionClick(subscription)
            }
        }
    }

    /** Returns the visible label and its accessibility description. */
    fun getTimeRangeLabel(context: Context): Pair<String, String> {
        // Zero frames show Monday to Sunday plus the all-day text. One frame shows its days and
        // times. More frames show only a count.
        return when (subscription.timeFrames.size) {
            0 -> {
                // Each day is formatted with true for the visible label and false for the
                // spoken description.
                val aDay = TimeUtil.getWeekdayName(WeekDay.Monday.index(), true)
                val aDayDescription = TimeUtil.getWeekdayName(WeekDay.Monday.index(), false)
                val lastDay = TimeUtil.getWeekdayName(WeekDay.Sunday.index(), true)
                val lastDayDescription = TimeUtil.getWeekdayName(WeekDay.Sunday.index(), false)
                // Both strings share one shape, first day, en dash, last day, then the all-day
                // text, but the label uses the visible day names and the description the spoken
                // ones.
                Pair(
                    "$aDay–$lastDay ${context.getString(R.string.notification_allday)}",
                    "$aDayDescription–$lastDayDescription ${context.getString(R.string.notification_allday)}"
                )
            }
            1 -> {
                // formatActiveDays returns a pair: first goes into the label, second into the
                // description, while the same describeTimeFrame text ends both.
                val label = subscription.timeFrames[0].formatActiveDays(context)
                val timeFrameDesc = subscription.timeFrames[0].describeTimeFrame(context)
                Pair(
                    "${label.first} $timeFrameDesc",
                    "${label.second} $timeFrameDesc"
                )
            }
            else -> {
                // With three frames both strings are "3" followed by the timeframe text, so the
                // label and the spoken description are identical.
                val label = "${subscription.timeFrames.size} ${context.getString(R.string.notification_timeframe)}"
                Pair(label, label)
            }
        }
    }

    interface SubscriptionClickListener {
        fun onSubscriptionClick(subscription: Subscription)
    }
}
