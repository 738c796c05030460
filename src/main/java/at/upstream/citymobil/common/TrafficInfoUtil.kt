package at.upstream.citymobil.common

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import at.upstream.core.common.dpToPx
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.ui.LineView
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.core.common.Resource
import at.wienerlinien.wienmobillab.R

object TrafficInfoUtil {

    val liftAlertIds = listOf(2L, 3L)
    val liftStatusIds = listOf(1L, -1L)

    /**
     * Realtime categories are all categories except 2.
     */
    val allCategoryIds = listOf(2L, 3L, 1L, -1L, 999998L)
    val realtimeCategoryIds = listOf(3L, 1L, -1L, 999998L)

    /**
     * Ids of traffic infos that are never listed for a line (TrafficInfoLineFilter); like the
     * excluded ids of ConfigParams, none are configured for this app.
     */
    fun excludedTrafficInfoIds(): List<Long> = listOf()

    /**
     * Ids of traffic infos left out of a line's combined results (TrafficInfoRepository); none are
     * hidden in this app.
     */
    fun hiddenTrafficInfoIds(): List<Long> = listOf()

    /**
     * Ids of the traffic infos the app currently lists (isInTrafficInfo, route list's disruption
     * icon); nothing in the app records them, so a route's traffic information shows the info icon.
     */
    fun trafficInfoIds(): List<Long> = listOf()

    /**
     * Categories left out of a departure's traffic infos (DepartureDetailFragment); like the
     * hidden and excluded ids above, none are configured for this app.
     */
    fun ignoredCategories(): List<Long> = listOf()

    /**
     * Ids of traffic infos shown without their extra description (DepartureDetailController);
     * nothing in the app records collapsed infos.
     */
    fun collapsedIds(): List<Long> = listOf()

    /**
     * Ids of traffic infos the user has already seen (DisruptionController); nothing in the app
     * records seen infos.
     */
    fun getSeenInfoIds(): List<Long> = listOf()

    /**
     * Lower values sort first: 2, 3, 1, -1, then every other id at 100.
     */
    fun getSortOrder(categoryId: Long) = when (categoryId) {
        2L -> 10
        3L -> 20
        1L -> 30 // Elevator outages
        -1L -> 40 // Plan maintenance for elevators
        else -> 100
    }

    /**
     * Only category -1 gets a header. The trailing colon and newline put the text on the next
     * line.
     */
    fun getMaintenanceHeader(categoryId: Long?) = when (categoryId) {
        -1L -> "${App.instance.getString(R.string.disruption_maintenance)}:\n"
        else -> null
    }

    @DrawableRes
    fun getIconResForCategory(categoryId: Long?) = when (categoryId) {
        -1L -> R.drawable.ic_lift_maintenance
        1L -> R.drawable.ic_lift_broken
        2L -> R.drawable.ic_alert_brand
        else -> R.drawable.ic_info_brand_full
    }

    fun getAccessibilityLabelRes(categoryId: Long?) = when (categoryId) {
        -1L -> R.string.accessibility_traffic_info_lift_maintenance
        1L -> R.string.accessibility_traffic_info_lift_broken
        2L -> R.string.accessibility_traffic_info_alert
        else -> R.string.accessibility_label_detail_information
    }

    fun getElevatorHeadline(categoryId: Long?) = when (categoryId) {
        1L -> App.instance.getString(R.string.disruption_category_elevator_headline)
        else -> null
    }

    fun getRealtimeCategoryLabel(categoryId: Long?) = when (categoryId) {
        1L -> App.instance.getString(R.string.disruption_realtime_category_elevator)
        else -> App.instance.getString(R.string.disruption_realtime_category_lines)
    }

    fun toUiModel(trafficInfo: TrafficInfo): TrafficInfoUiModel {

        // keep the title on a single line
        val rawTitle = trafficInfo.title ?: trafficInfo.trafficInfoDetails?.attributes?.status ?: ""
        // Only \n is replaced; e.g. "U1\nClosed" becomes "U1 Closed".
        val title = rawTitle.replace("[\\n]".toRegex(), " ")

        val text = trafficInfo.text ?: trafficInfo.description
        // The comparison uses the raw title. A description identical to it is shown as the
        // flattened title.
        val uiDescription = if (rawTitle == text) title else text

        // An empty line list counts as missing. Related line ids then become lines whose id and
        // short name are the same string.
        val lines = trafficInfo.lines?.takeIf { it.isNotEmpty() }
            ?: trafficInfo.trafficInfoDetails?.relatedLines?.map { Line(lineId = it, title = it) }
            ?: emptyList()

        return TrafficInfoUiModel(
            id = trafficInfo.id,
            title = title,
            description = uiDescription,
            priority = trafficInfo.priority,
            categoryId = trafficInfo.trafficInfoCategoryId,
            details = trafficInfo.trafficInfoDetails,
            lines = lines.toList()
        )
    }

    fun toUiModels(trafficInfo: List<TrafficInfo>?): List<TrafficInfoUiModel>? {
        return trafficInfo?.map { toUiModel(it) }
    }

    fun findDisruptionById(disruptions: Resource<TrafficInfoResponse>, disruptionId: Long): TrafficInfoUiModel? {
        return disruptions.data?.trafficInfos?.firstOrNull { trafficInfo -> trafficInfo.id == disruptionId }
            ?.let {
                // Unlike toUiModel, the title keeps its newlines, and lines are neither backfilled
                // from details nor defaulted to empty.
                TrafficInfoUiModel(
                    id = it.id,
                    title = it.title,
                    description = it.text ?: it.description,
                    priority = it.priority,
                    categoryId = it.trafficInfoCategoryId,
                    details = it.trafficInfoDetails,
                    lines = it.lines
                )
            }
    }

    private fun updateLineViews(llLines: LinearLayout, numberOfLines: Int) {
        // If there are fewer children than lines, nothing is hidden and the container's visibility
        // stays unchanged.
        if (numberOfLines > llLines.childCount) {
            return
        }

        // Children beyond the current count are left over from earlier binds and are hidden rather
        // than removed.
        for (index in numberOfLines until llLines.childCount) {
            llLines.getChildAt(index).visibility = View.GONE
        }

        llLines.visibility = if (numberOfLines == 0) View.GONE else View.VISIBLE
    }


    fun bindLines(flexLines: List<Line>?, view: View) {
        if (!flexLines.isNullOrEmpty()) {
            flexLines.forEachIndexed { index, line ->
                val llLines = view.findViewById<LinearLayout>(at.upstream.citymobil.R.id.llLines)!!
                // Every line except the last gets a bottom margin.
                val addMargin = index < flexLines.size - 1

                addLineView(line, true, llLines, index, addMargin)
            }
        }
        view.findViewById<LinearLayout>(at.upstream.citymobil.R.id.llLines)!!.also {
            updateLineViews(it, flexLines?.size ?: 0)
        }
    }

    private fun addLineView(line: Line?, active: Boolean, parent: LinearLayout, index: Int, addMargin: Boolean) {
        // Existing LineViews are reused by position and get their bottom margin updated.
        // New views are appended at the end.
        val subView = parent.getChildAt(index)
        if (subView is LineView) {
            subView.visibility = View.VISIBLE
            (subView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = if (addMargin) dpToPx(8) else 0
                subView.layoutParams = it
            }
            line?.let { subView.bindLine(it, active, true) }
        } else {
            val context = parent.context
            val lineView = LineView(context)
            line?.let { lineView.bindLine(it, active, true) }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (addMargin) {
                params.setMargins(0, 0, 0, dpToPx(8))
            }
            lineView.layoutParams = params
            parent.addView(lineView)
        }
    }
}
