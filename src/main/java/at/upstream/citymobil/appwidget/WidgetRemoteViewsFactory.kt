/*
 * Supplies the rows of the widget's collection view from a list of favorites that is fixed when
 * the factory is constructed. rebuildIndex maps each flat position either to a header, which shows
 * the favorite's title, or to a line row that carries one direction group, and getCount must agree
 * with that layout. For a line row, getViewAt filters the favorite's realtime details down to the
 * row's directions and sorts them by platform. It splits their platform badges between a top and a
 * bottom container, while bindDirection appends one direction view per detail. The no-departure
 * text belongs to the outer row and is switched by showNoDeparture, bindDirection and getViewAt.
 */
package at.upstream.citymobil.appwidget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import app.favorites.widget.WidgetFavoriteModel
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Facility
import at.upstream.citymobil.api.model.location.RealtimeData
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconDescriptor
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.splash.SplashActivity
import at.wienerlinien.wienmobillab.R
import timber.log.Timber

class WidgetRemoteViewsFactory(private val context: Context, private val favorites: List<WidgetFavoriteModel>) : RemoteViewsService.RemoteViewsFactory {

    /**
     * These maps belong to this factory instance; its rebuildIndex defines the positions.
     */
    private val favoriteHeaders = mutableMapOf<Int, WidgetFavoriteModel>()
    /**
     * Maps each line-row position to the favorite it belongs to. Header positions never appear
     * here.
     */
    private val favoriteRows = mutableMapOf<Int, WidgetFavoriteModel>()
    /**
     * Holds the directions list of each favoriteDirections entry, keyed by the same row position
     * as favoriteRows.
     */
    private val directionsByRow = mutableMapOf<Int, List<FavoriteDirectionModel>>()

    /**
     * The index is built only here. onDataSetChanged does not rebuild it and favorites cannot
     * change, so showing different data needs a new factory.
     */
    init {
        rebuildIndex()
    }

    /**
     * Inflates one platform badge and appends it to the given container. Platform strings of up to
     * three characters, including an empty one, get the pattern2 background; longer ones such as
     * "12345" get pattern1.
     */
    fun addPlatformView(remoteViewContainer: RemoteViews, @IdRes platformContainerId: Int, platform: String) {
        val platformRemoteView = RemoteViews(context.packageName, R.layout.appwidget_platform).apply {
            setInt(R.id.tvPlatform, "setBackgroundResource", if (platform.length <= 3) R.drawable.ic_monitor_stop_platform_pattern2 else R.drawable.ic_monitor_stop_platform_pattern1)
            setTextViewText(R.id.tvPlatform, platform)
        }

        remoteViewContainer.addView(platformContainerId, platformRemoteView)
    }

    /**
     * Acts on the outer row view, not on a single direction view. Callers that later find a
     * departure hide this text again by setting it to GONE.
     */
    fun showNoDeparture(remoteViewContainer: RemoteViews) {
        remoteViewContainer.setViewVisibility(R.id.tv_appwidget_no_departure_available, View.VISIBLE)
        remoteViewContainer.setTextViewText(R.id.tv_appwidget_no_departure_available, context.getString(R.string.monitor_no_realtime_data))
    }

    /**
     * Orders realtime details by their platform value in natural order, using compareValues.
     */
    private class PlatformComparator : Comparator<RealtimeDetail> {
        override fun compare(a: RealtimeDetail, b: RealtimeDetail): Int =
            compareValues(a.platform, b.platform)
    }

    fun getFavoriteRowAt(position: Int): WidgetFavoriteModel? = favoriteRows[position]

    fun getFavoriteHeaderAt(position: Int): WidgetFavoriteModel? = favoriteHeaders[position]

    // Each favorite takes one header row, followed by one row per direction group
    fun rebuildIndex() {
        favoriteHeaders.clear()
        favoriteRows.clear()
        directionsByRow.clear()

        // Example: favorite A with two direction groups and favorite B with one give headers at 0
        // and 3, A's rows at 1 and 2, and B's row at 4.
        var basePosition = 0
        favorites.forEach { favorite ->
            favoriteHeaders[basePosition++] = favorite
            // Only the second component of each entry is stored. The iteration order of
            // favoriteDirections fixes the order of the rows.
            favorite.favoriteDirections.forEach { (_, directions) ->
                favoriteRows[basePosition] = favorite
                directionsByRow[basePosition++] = directions
            }
        }
    }

    fun getDirectionsAt(position: Int) = directionsByRow[position]

    /**
     * Shows the line icon when IconUtil finds one; otherwise it writes the line title as text. The
     * fill-in intent carries the favorite's title, geometry, external ID and line, and is merged
     * into the collection's click template so that a tap opens SplashActivity.
     */
    fun bindLineHeader(remoteViewContainer: RemoteViews, line: Line?, widgetFavoriteModel: WidgetFavoriteModel?) {
        val lineIcon: IconDescriptor? = IconUtil.findLineIconBySize(line)
        if (lineIcon != null) {
            remoteViewContainer.setImageViewResource(R.id.iv_appwidget_line_icon, lineIcon.drawableRes)
        } else {
            remoteViewContainer.setTextViewText(R.id.tv_appwidget_line_name, line?.title)
        }
        remoteViewContainer.setContentDescription(R.id.tv_appwidget_line_name, context.getString(R.string.lines_detail_title) + " " + line?.title)
        remoteViewContainer.setInt(R.id.iv_appwidget_line_background, "setBackgroundResource", ColorUtil.colorForLine(line, true).backgroundRes)
        remoteViewContainer.setTextColor(R.id.tv_appwidget_line_name, ContextCompat.getColor(context, ColorUtil.colorForInactiveLine(line, true).textColorRes))
        val showStationDetailIntent = Intent(context, SplashActivity::class.java)
            .putExtra("showStationDetail", widgetFavoriteModel?.title)
            .putExtra("feature", widgetFavoriteModel?.geometry)
            .putExtra("externalId", widgetFavoriteModel?.externalId)
            .putExtra("line", line)

        remoteViewContainer.setOnClickFillInIntent(R.id.vg_appwidget_direction_root, showStationDetailIntent)
    }

    /**
     * Builds one direction view from a single realtime detail and appends it to
     * llDirectionsContainer. The first two departure infos fill slots 1 and 2. The disruption icon
     * appears only when the detail lists a traffic-info ID that matches one of the favorite's
     * traffic infos in a known category. Without a direction model, nothing is added.
     */
    fun bindDirection(remoteViewContainer: RemoteViews, widgetFavoriteModel: WidgetFavoriteModel?, favoriteDirectionModel: FavoriteDirectionModel?, realTimeDetail: RealtimeDetail?) {
        if (favoriteDirectionModel == null) {
            return
        }
        // Keeps only traffic infos whose category is in TrafficInfoUtil.allCategoryIds. The result
        // is null when the favorite or its traffic info is null.
        val trafficInfoForFavorite = widgetFavoriteModel?.trafficInfo?.filter {
            TrafficInfoUtil.allCategoryIds.contains(it.trafficInfoCategoryId)
        }
        val realTimeData: List<RealtimeData>? = realTimeDetail?.realtimeData
        // A null detail gives an empty list, so both slots below are null and the no-departure
        // branch is taken.
        val departureInfos: List<MonitorUtil.DepartureInfo> = realTimeDetail?.let { MonitorUtil.buildDepartureInfos(it) }.orEmpty()
        val formattedRealTimeBindings: MonitorUtil.DepartureInfo? = departureInfos.getOrNull(0)

        val directionRemoteView = RemoteViews(context.packageName, R.layout.appwidget_listitem_direction)
        val nextDepartureTiming: MonitorUtil.DepartureInfo? = departureInfos.getOrNull(1)
        val showDisruption = realTimeDetail?.trafficInfoIds != null && !realTimeDetail.trafficInfoIds.isNullOrEmpty() && trafficInfoForFavorite != null && trafficInfoForFavorite.any { realTimeDetail?.trafficInfoIds?.contains(it.id) ?: false }
        directionRemoteView.setViewVisibility(R.id.iv_appwidget_disruption, if (showDisruption) View.VISIBLE else View.GONE)

        directionRemoteView.apply {
            // The accessibility and realtime flags for slots 1 and 2 are read from realtimeData
            // entries 0 and 1. A missing entry gives false.
            val isBarrierFree1 = realTimeData?.getOrNull(0)?.facilities?.contains(Facility.WheelchairAccessible) ?: false
            val isFoldingRamp1 = realTimeData?.getOrNull(0)?.facilities?.contains(Facility.FoldingRamp) ?: false
            val isBarrierFree2 = realTimeData?.getOrNull(1)?.facilities?.contains(Facility.WheelchairAccessible) ?: false
            val isFoldingRamp2 = realTimeData?.getOrNull(1)?.facilities?.contains(Facility.FoldingRamp) ?: false
            val isRealtime1 = realTimeData?.getOrNull(0)?.realtime != null
            val isRealtime2 = realTimeData?.getOrNull(1)?.realtime != null

            setTextViewText(R.id.tv_appwidget_towards1, formattedRealTimeBindings?.towards ?: "")
            setContentDescription(R.id.tv_appwidget_towards1, context.getString(R.string.accessibility_label_arrow_right) + " " + formattedRealTimeBindings?.towards)

            // The second destination appears only when it is non-blank and differs from the first.
            // For example, two departures to the same terminus show a single destination.
            if (!nextDepartureTiming?.towards.isNullOrBlank() && nextDepartureTiming?.towards != formattedRealTimeBindings?.towards) {
                setTextViewText(R.id.tv_appwidget_towards2, nextDepartureTiming?.towards)
                setContentDescription(R.id.tv_appwidget_towards2, context.getString(R.string.accessibility_label_arrow_right) + " " + nextDepartureTiming?.towards)
                setViewVisibility(R.id.tv_appwidget_line_departure2, View.VISIBLE)
                setViewVisibility(R.id.tv_appwidget_towards_separator, View.VISIBLE)
            } else {
                setTextViewText(R.id.tv_appwidget_towards2, "")
                setViewVisibility(R.id.tv_appwidget_line_departure2, View.GONE)
                setViewVisibility(R.id.tv_appwidget_towards_separator, View.GONE)
            }

            if (formattedRealTimeBindings?.time == null) {
                setViewVisibility(R.id.vg_appwidget_departure_available_root, View.GONE)
                // This acts on the outer row, not on this direction's view; getViewAt hides the
                // no-departure text again when any direction of the row has a departure.
                showNoDeparture(remoteViewContainer)
            } else {
                setViewVisibility(R.id.vg_appwidget_departure_available_root, View.VISIBLE)
                remoteViewContainer.setViewVisibility(R.id.tv_appwidget_no_departure_available, View.GONE)
                setTextViewText(R.id.tv_appwidget_line_departure1, formattedRealTimeBindings.time)
                setContentDescription(R.id.tv_appwidget_line_departure1, "In ${formattedRealTimeBindings.time} ${context.getString(R.string.accessibility_label_unit_minutes)}")
                // A folding ramp takes the place of the wheelchair icon when both facilities are
                // present.
                if (isBarrierFree1 && !isFoldingRamp1) {
                    setViewVisibility(R.id.vWheelchairAccessible1, View.VISIBLE)
                } else if (isBarrierFree1 && isFoldingRamp1) {
                    setViewVisibility(R.id.vFoldingRamp1, View.VISIBLE)
                } else {
                    setViewVisibility(R.id.vWheelchairAccessible1, View.GONE)
                }

                if (isRealtime1) {
                    setViewVisibility(R.id.ivRealtime1, View.VISIBLE)
                } else {
                    setViewVisibility(R.id.ivRealtime1, View.GONE)
                }

                // Without a second departure time, only slot 1 stays visible. The separator, the
                // second time and the second accessibility icon are hidden.
                if (nextDepartureTiming?.time == null) {
                    setViewVisibility(R.id.tv_appwidget_line_departure_separator, View.GONE)
                    setViewVisibility(R.id.tv_appwidget_line_departure2, View.GONE)
                    setTextViewText(R.id.tv_appwidget_line_departure2, "")
                    setViewVisibility(R.id.vBarrierFree2, View.GONE)
                } else {
                    setViewVisibility(R.id.tv_appwidget_line_departure_separator, View.VISIBLE)
                    setViewVisibility(R.id.tv_appwidget_line_departure2, View.VISIBLE)
                    setTextViewText(R.id.tv_appwidget_line_departure2, nextDepartureTiming.time)
                    setContentDescription(R.id.tv_appwidget_line_departure2, "In ${nextDepartureTiming.time} ${context.getString(R.string.accessibility_label_unit_minutes)}")
                    // tvTowardsTimeUnit shows the first departure's unit, or an empty text when
                    // that unit is blank. It is set only when a second departure exists.
                    setTextViewText(R.id.tvTowardsTimeUnit, if (formattedRealTimeBindings?.timeUnit.isNullOrBlank()) "" else formattedRealTimeBindings?.timeUnit)
                    if (nextDepartureTiming.timeUnit.isNullOrBlank()) {
                        setTextViewText(R.id.tvTowardsTimeUnit, formattedRealTimeBindings?.timeUnit)
                    }
                    // A folding ramp takes the place of the wheelchair icon when both facilities
                    // are present.
                    if (isBarrierFree2 && !isFoldingRamp2) {
                        setViewVisibility(R.id.vWheelchairAccessible2, View.VISIBLE)
                    } else if (isBarrierFree2 && isFoldingRamp2) {
                        setViewVisibility(R.id.vFoldingRamp2, View.VISIBLE)
                    } else {
                        setViewVisibility(R.id.vWheelchairAccessible2, View.GONE)
                    }

                    if (isRealtime2) {
                        setViewVisibility(R.id.ivRealtime2, View.VISIBLE)
                    } else {
                        setViewVisibility(R.id.ivRealtime2, View.GONE)
                    }
                }
            }
        }
        // Each call appends a new view, so a row with three matching details ends up with three
        // direction views.
        remoteViewContainer.addView(R.id.llDirectionsContainer, directionRemoteView)
    }

    /**
     * Uses the platform of the first realtime entry, then falls back to the detail's own platform,
     * then to an empty string.
     */
    fun bindPlatform(remoteViewContainer: RemoteViews, @IdRes platformContainer: Int, realTimeDetail: RealtimeDetail?) {
        val platform = realTimeDetail?.realtimeData?.getOrNull(0)?.platform ?: realTimeDetail?.platform.orEmpty()

        addPlatformView(remoteViewContainer, platformContainer, platform)
    }

    override fun onCreate() {
        Timber.d("CityMobilAppWidget WidgetRemoteViewsFactory.onCreate")
    }

    /**
     * Only logs. The favorites and the index from init stay as they are.
     */
    override fun onDataSetChanged() {
        Timber.d("CityMobilAppWidget WidgetRemoteViewsFactory.onDataSetChanged")
    }

    override fun onDestroy() {
        Timber.d("CityMobilAppWidget WidgetRemoteViewsFactory.onDestroy")
    }

    /**
     * Must match rebuildIndex: one header plus one row per favoriteDirections entry for each
     * favorite. The example there gives 2 headers plus 3 rows, a count of 5.
     */
    override fun getCount(): Int =
        favorites.map { 1 + it.favoriteDirections.size }.sum()

    /**
     * Every position returns ID 0, and hasStableIds reports false to match.
     */
    override fun getItemId(position: Int): Long = 0

    // Remote views for showing a loader as a substitute for data which is yet to be fetched
    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.appwidget_listitem_loading)
    }

    /**
     * Positions in favoriteHeaders get the header layout; every other position gets the line
     * layout. A position outside the index has null directions and a null row, so it shows the
     * no-departure text and a header for a null line.
     */
    override fun getViewAt(position: Int): RemoteViews? {
        val favoriteHeader: WidgetFavoriteModel? = getFavoriteHeaderAt(position)
        return when {
            favoriteHeader != null -> {
                RemoteViews(context.packageName, R.layout.appwidget_listitem_favorite).also {
                    it.setTextViewText(R.id.tv_appwidget_title, favoriteHeader.title)
                }
            }
            else -> {
                RemoteViews(context.packageName, R.layout.appwidget_listitem_line).also {
                    it.removeAllViews(R.id.llDirectionsContainer)
                    it.removeAllViews(R.id.llTopPlatformsContainer)
                    it.removeAllViews(R.id.llBottomPlatformsContainer)

                    val directions = getDirectionsAt(position)
                    val favoriteRow = getFavoriteRowAt(position)
                    // For each direction of the row, collects the favorite's realtime details
                    // whose line title and direction match, then sorts all of them by platform. A
                    // detail that matches two direction models appears twice.
                    val sortedRealTimeDetails = directions?.let { directionsList ->
                        directionsList.flatMap { directionModel ->
                            favoriteRow?.realTimeDetails.orEmpty().filter { realTimeDetail -> directionModel.line?.title == realTimeDetail.line && directionModel.direction == realTimeDetail.direction }
                        }
                    }?.sortedWith(PlatformComparator())

                    val size = sortedRealTimeDetails?.size ?: 0
                    // topSize is half the size rounded down. Five details give 5 - (2 + 1) = 2 on
                    // top and 3 on the bottom; four give 2 and 2.
                    val topSize = size - (size / 2 + size % 2)

                    if (directions != null && !sortedRealTimeDetails.isNullOrEmpty()) {
                        sortedRealTimeDetails.forEachIndexed { index, realTimeDetail ->
                            bindPlatform(it, if (index < topSize) R.id.llTopPlatformsContainer else R.id.llBottomPlatformsContainer, realTimeDetail)
                            // first always finds a match, because every detail was selected by an
                            // equal direction against a model in this list. It returns the first
                            // model with that direction, even if its line differs.
                            bindDirection(it, favoriteRow, directions.first { it.direction == realTimeDetail.direction }, realTimeDetail)
                        }
                        // This runs after every bindDirection call, so a departure on any detail
                        // outweighs an empty detail that was bound later.
                        if (sortedRealTimeDetails.any { detail -> MonitorUtil.buildDepartureInfos(detail).getOrNull(0)?.time != null }) {
                            it.setViewVisibility(R.id.tv_appwidget_no_departure_available, View.GONE)
                        }
                    } else {
                        showNoDeparture(it)
                    }

                    // The header takes the line of the row's first direction, or null when the
                    // position has no directions.
                    val line = directions?.firstOrNull()?.line

                    bindLineHeader(it, line, favoriteRow)

                    // The divider is hidden before the next favorite's header and on the last
                    // position. With a count of 5 in the earlier example, rows 2 and 4 have no
                    // divider and row 1 shows one.
                    it.setViewVisibility(R.id.vg_appwidget_line_divider, if (getFavoriteHeaderAt(position + 1) != null || position >= count - 1) View.GONE else View.VISIBLE)
                }
            }
        }
    }

    /**
     * Counts the header layout and the line layout. The loading view is separate from these.
     */
    override fun getViewTypeCount(): Int = 2

    override fun hasStableIds(): Boolean = false
}
