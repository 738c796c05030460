/*
 * Renders one departure row in an Epoxy list. bind fills a departure info binding from item,
 * preferring realtime destination and platform over the planned ones, and shows either a realtime
 * countdown or a planned clock time. It also styles a barrier-free marker from the departure
 * facilities, then joins the same pieces into one content description for the whole row and
 * forwards row clicks to onClick. unbind clears texts, platform visibility, selection and the
 * click listener through the binding that the preceding bind stored, so bind must have run first.
 */
package app.departure2

import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import at.upstream.citymobil.api.model.location.Facility
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.core.common.hide
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import app.binding.DepartureInfoBinding
import app.departure.DepartureDetailIUiModel as DepartureDetailUiModel
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.concurrent.TimeUnit

abstract class DepartureItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    /**
     * Assigned on every bind and read again in unbind; as a lateinit property it throws if unbind
     * runs before any bind.
     */
    private lateinit var binding: DepartureInfoBinding

    /**
     * Both attributes are lateinit, so each must be assigned before bind reads them.
     */
    @EpoxyAttribute
    @set:JvmName("assignItem") lateinit var item: DepartureDetailUiModel

    @EpoxyAttribute
    @set:JvmName("assignOnClick") lateinit var onClick: () -> Unit

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)


        binding = DepartureInfoBinding.bind(holder.itemView)

        val realtimeTowards = item.realtimeData.towards
        // A non-null realtime destination wins over the planned one; each part from splitTowards
        // is lowercased then capitalized and the parts are joined with no separator, so
        // "KARLSPLATZ" becomes "Karlsplatz".
        val towards = MonitorUtil.splitTowards(realtimeTowards ?: item.towards).joinToString("") {
            it.lowercase().capitalize()
        }
        binding.tvDepartureEndStop.text = towards

        val realtimePlatform = item.realtimeData.platform
        // The realtime platform wins whenever it is non-null, even when blank; a blank result
        // hides the platform view below.
        val platform = realtimePlatform ?: item.platform

        val context = binding.root.context

        // Stays empty for a blank platform and then still takes its slot in the row content
        // description.
        var platformAccessibilityLabel = ""
        if (platform.isNotBlank()) {
            binding.tvDeparturePlatform.text = platform
            platformAccessibilityLabel = context.getString(R.string.accessibility_label_platform, platform)
            binding.tvDeparturePlatform.show()
        } else {
            binding.tvDeparturePlatform.hide()
        }

        // Only assigned on the planned-time branch; the countdown branch writes straight to the
        // view.
        val time: String
        var nextDepartureAccessibilityLabel: String
        var realtimeLabel = ""

        // Any non-null realtime value selects the countdown; countdown is read as minutes, the
        // pair's first value is displayed and its second feeds the spoken label.
        if (item.realtimeData.realtime != null) {
            val realtimeData = TimeUtil.formatTimeUnitDuration(context, item.realtimeData.countdown.toLong(), TimeUnit.MINUTES)
            binding.tvDepartureTime.text = realtimeData.first
            nextDepartureAccessibilityLabel = context.getString(R.string.accessibility_label_departure_next_departure_countdown, realtimeData.second)
            binding.ivRealtime.show()
        } else {
            // Without a plan time the current time is formatted, so the row shows the clock time
            // of binding; FORMAT_SHOW_TIME gives the time of day only.
            time = (item.realtimeData.plantime?.time ?: System.currentTimeMillis()).let {
                DateUtils.formatDateTime(
                    context, it,
                    DateUtils.FORMAT_SHOW_TIME
                )
            }
            binding.tvDepartureTime.text = time
            nextDepartureAccessibilityLabel = context.getString(R.string.accessibility_label_departure_next_departure_time, binding.tvDepartureTime.text)
            binding.ivRealtime.hide()
            // Non-empty only here, so the description mentions missing realtime just for planned
            // departures.
            realtimeLabel = context.getString(R.string.accessibility_label_no_realtime)
        }

        // Style barier free icons
        val departureFacilities = item.realtimeData.facilities
        // The first matching branch wins, so a folding ramp takes precedence over wheelchair
        // access when both are listed; layout sizes are raw pixels, giving a 30 by 5 rectangle or
        // a 10 by 10 circle.
        when {
            departureFacilities.contains(Facility.FoldingRamp) -> {
                binding.barrierFreeSeparator.run {
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        height = 5
                        width = 30
                    }
                    setBackgroundResource(R.drawable.bg_rectangle_standard_grey)
                }
                binding.ivBarrierFree.setVisible(true)
                binding.barrierFreeSeparator.setVisible(true)
            }
            departureFacilities.contains(Facility.WheelchairAccessible) -> {
                binding.barrierFreeSeparator.run {
                    updateLayoutParams<ViewGroup.LayoutParams> {
                        val size = 10
                        height = size
                        width = size
                    }
                    setBackgroundResource(R.drawable.bg_circle_standard_grey)
                }
                binding.ivBarrierFree.setVisible(true)
                binding.barrierFreeSeparator.setVisible(true)
            }
            else -> {
                // With neither facility, both the icon and its separator are hidden so a recycled
                // row shows no leftover marker.
                binding.ivBarrierFree.setVisible(false)
                binding.barrierFreeSeparator.setVisible(false)
            }
        }

        val facilitiesAccessibilityLabel = MonitorUtil.getAccessibilityLabel(context, departureFacilities)

        // Segments follow a fixed order: destination, departure time, realtime note, facilities,
        // platform.
        binding.root.contentDescription = "${binding.tvDepartureEndStop.text}, $nextDepartureAccessibilityLabel, $realtimeLabel, $facilitiesAccessibilityLabel, $platformAccessibilityLabel"
        binding.root.setOnClickListener { onClick() }
    }

    /**
     * Realtime and barrier-free views and the root description are left as they are, since bind
     * sets each of them on every path.
     */
    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)

        binding.tvDepartureEndStop.text = ""
        binding.tvDeparturePlatform.text = ""
        binding.tvDeparturePlatform.contentDescription = ""
        binding.tvDeparturePlatform.hide()
        binding.tvDepartureTime.text = ""
        binding.tvDepartureTime.isSelected = false
        binding.root.setOnClickListener(null)
    }

}
