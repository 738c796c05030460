/*
 * Builds the text and views for a departure monitor: short platform names, direction labels, line
 * badges in a FlexboxLayout, the first two departures as DepartureInfo rows, and accessibility
 * labels. getShortPlatform, getTowardsLabel and buildDepartureInfos all read one RealtimeDetail
 * and prefer the per-departure realtimeData entry, falling back to the detail's own fields. Line
 * badges are filled by calling showLine for positions 0 until the count, then updateLineViews with
 * that count to hide the rest. Views are reused across refreshes, so hidden children stay in the
 * layout and are shown again by later showLine calls.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import androidx.core.view.isVisible
import at.upstream.citymobil.BaseApp
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Facility
import at.upstream.citymobil.api.model.location.RealtimeData
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.ui.LineView
import at.upstream.citymobil.feature.home.monitor.MonitorFeatureDetailItem
import at.upstream.citymobil.feature.home.monitor.MonitorLineListener
import at.wienerlinien.wienmobillab.R
import base.shared.app.feature.monitor.model.MonitorItem
import com.google.android.flexbox.FlexboxLayout
import timber.log.Timber

object MonitorUtil {

    /**
     * Takes the platform of the departure at index, or the detail's platform if that is null or
     * blank, and keeps at most five characters, so "Steig 12" becomes "Steig". Returns "" when
     * data is null or both platforms are blank.
     */
    fun getShortPlatform(data: RealtimeDetail?, index: Int = 0): String {
        data?.let {
            val realtimePlatform = it.realtimeData.getOrNull(index)?.platform
            if (!realtimePlatform.isNullOrBlank()) {
                return realtimePlatform.take(5)
            }
            val detailPlatform = it.platform
            if (!detailPlatform.isNullOrBlank()) {
                return detailPlatform.take(5)
            }
        }
        return ""
    }

    /**
     * Uses the departure's towards text first and the detail's towards text second, splits it with
     * splitTowards, then lowercases each piece and capitalizes its first letter before joining the
     * pieces with no separator. A missing detail or blank text on both sides yields "".
     */
    fun getTowardsLabel(realtimeDetail: RealtimeDetail?, index: Int): String {
        if (realtimeDetail == null) return ""
        val realtimeTowards = realtimeDetail.realtimeData.getOrNull(index)?.towards
        val detailTowards = realtimeDetail.towards
        val labels = when {
            !realtimeTowards.isNullOrBlank() -> splitTowards(realtimeTowards)
            !detailTowards.isNullOrBlank() -> splitTowards(detailTowards)
            else -> listOf("")
        }
        return labels.joinToString("") { it.lowercase().capitalize() }
    }


    /**
     * Hides every child from position size onward and clears its click listener, so it can't react
     * while invisible. With 5 children and size 2, children 2 to 4 are hidden. If size is larger
     * than the child count, nothing changes, not even the container's visibility.
     */
    fun updateLineViews(flLines: FlexboxLayout, size: Int) {
        if (size > flLines.childCount) {
            return
        }
        for (i in size until flLines.childCount) {
            flLines.getChildAt(i).isVisible = false
            flLines.getChildAt(i).setOnClickListener(null)
        }
        // An empty line list hides the whole container.
        flLines.isVisible = size != 0
    }

    fun splitTowards(towards: String): List<String> {
        return towards.splitByAll(listOf(" ", "-", "/", "+", "."))
    }

    fun isCountdownShort(realtimeData: RealtimeData?): Boolean {
        // A null departure never counts as short.
        return realtimeData != null && realtimeData.countdown <= 120
    }

    fun showLine(
        line: Line,
        flLines: FlexboxLayout,
        index: Int,
        active: Boolean = true,
        small: Boolean = false,
        item: MonitorFeatureDetailItem? = null,
        listener: MonitorLineListener? = null
    ) {
        // getChildAt gives null when index is past the last child, which leads to a new view being
        // appended.
        val existingView = flLines.getChildAt(index)
        // Reuse an existing line view at this position, otherwise append a new one
        val lineView: View = if (existingView is LineView) {
            existingView.isVisible = true
            existingView.bindLine(line, active)
            existingView
        } else {
            // The appended view lands at the end of the layout, which matches index only when
            // children are filled in order; small only takes effect for new views.
            LineView(flLines.context, small).also {
                it.bindLine(line, active)
                flLines.addView(it)
            }
        }
        // A click listener is attached only when an item is given.
        item?.let { monitorFeatureDetailItem ->
            lineView.setOnClickListener { v ->
                onLineViewClicked(monitorFeatureDetailItem, index, listener, line, v)
            }
        }
    }

    private fun onLineViewClicked(
        item: MonitorFeatureDetailItem, index: Int, listener: MonitorLineListener?, line: Line, v: View?
    ) {
        Timber.d("onLineViewClicked: $item, $index")
        listener?.onLineSelected(item, index, line)
    }

    /**
     * Produces at most two rows, one per leading departure; an empty realtimeData gives an empty
     * list.
     */
    fun buildDepartureInfos(realtimeDetail: RealtimeDetail): List<DepartureInfo> {
        // The first departure decides whether countdowns or planned times are shown
        val countdownInMinutes = isCountdownShort(realtimeDetail.realtimeData.getOrNull(0))
        // In countdown mode, time holds the countdown number and timeUnit the unit string.
        // Otherwise time is the planned time formatted as time of day, or null if there is none,
        // and timeUnit is null.
        val departureInfos = realtimeDetail.realtimeData
            .take(2)
            .mapIndexed { index, realtimeItem ->
                val isLive = realtimeItem.realtime != null
                val (timeText, timeUnit) = if (countdownInMinutes) {
                    realtimeItem.countdown.toString() to BaseApp.instance.getString(R.string.monitor_time_unit)
                } else {
                    val text = realtimeItem.plantime?.time?.let { time ->
                        DateUtils.formatDateTime(BaseApp.instance, time, DateUtils.FORMAT_SHOW_TIME)
                    }
                    text to null
                }
                // The departure's own platform wins; the detail's platform is the fallback.
                val platform = realtimeItem.platform ?: realtimeDetail.platform
                DepartureInfo(
                    towards = getTowardsLabel(realtimeDetail, index),
                    time = timeText,
                    facilities = realtimeItem.facilities,
                    platform = platform,
                    timeUnit = timeUnit,
                    realtime = isLive
                )
            }
        return departureInfos
    }

    /**
     * The folding ramp is checked first, so a list with both facilities gets the folding ramp
     * label; a list with neither gives "".
     */
    fun getAccessibilityLabel(context: Context, isBarrierFree: List<Facility>): String {
        return when {
            isBarrierFree.contains(Facility.FoldingRamp) -> {
                context.getString(R.string.accessibility_label_station_stop_accessible_folding_ramp)
            }
            isBarrierFree.contains(Facility.WheelchairAccessible) -> {
                context.getString(R.string.accessibility_label_station_stop_accessible)
            }
            else -> ""
        }
    }

    /**
     * Without the filter every line is monitored. With it, a line and direction count only when
     * the item's directions are empty or hold that line (by id or title) and direction.
     */
    fun isMonitored(item: MonitorItem, line: String?, direction: String?, filter: Boolean): Boolean =
        !filter || item.directions.isEmpty() || item.directions.any {
            (it.line.lineId == line || it.line.title == line) && it.direction == direction
        }

    /**
     * One row of the departure list; timeUnit is null whenever time holds a planned clock time.
     */
    data class DepartureInfo(
        val towards: String?,
        val time: String?,
        val facilities: List<Facility>,
        val platform: String?,
        val timeUnit: String?,
        val realtime: Boolean
    )
}
