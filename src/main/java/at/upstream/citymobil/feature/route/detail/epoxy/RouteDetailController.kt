/*
 * Turns one trip into the ordered list of Epoxy rows for the route detail screen. Data comes in
 * through setData, and the controller asks Epoxy to rebuild. buildModels then emits the header,
 * start, per-segment rows, end and share rows in that order. How each segment is drawn depends on
 * its modality and on the trip tab: a walk/change block, a maneuver list, or a stop-by-stop path.
 * The rows shared between rebuilds are controlled by the expand/collapse state in
 * expandedStateMap, which expand clicks toggle before forcing another build.
 */
package at.upstream.citymobil.feature.route.detail.epoxy

import at.upstream.citymobil.api.mapper.JourneyMapper
import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoSegmentModel_
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.model.ui.route.SegmentUiModel
import at.upstream.citymobil.model.ui.route.TripUiModel
import at.wienerlinien.wienmobillab.R

import com.airbnb.epoxy.EpoxyController

import listeners.TrafficInfoListener
import app.core.ui.feature.route.detail.epoxy.CarsharingInfoModel
import app.lines.models.DividerModel
import app.lines.models.EndModel
import app.core.ui.feature.route.detail.epoxy.ExpanderModel
import app.core.ui.feature.route.detail.epoxy.InfoModel
import app.core.ui.feature.route.detail.epoxy.ManeuverModel
import app.core.ui.feature.route.detail.epoxy.PtSegmentTitleModel
import app.core.ui.feature.route.detail.epoxy.SegmentTitleModel
import app.core.ui.feature.route.detail.epoxy.ShareRouteModel
import app.core.ui.feature.route.detail.epoxy.SingleManeuverExpanderModel
import app.core.ui.feature.route.detail.epoxy.SpacerModel
import app.core.ui.feature.route.detail.epoxy.StartModel
import app.core.ui.feature.route.detail.epoxy.StopItemData
import app.core.ui.feature.route.detail.epoxy.StopModel
import app.core.ui.feature.route.detail.epoxy.TripOverheadTimeModel
import app.core.ui.feature.route.detail.epoxy.WalkSegmentTitleModel
import app.core.ui.feature.route.detail.epoxy.WalkSpacerModel

/**
 * Epoxy controller whose rows depend on the last trip passed to setData plus the per-segment
 * expanded flags. The listeners are only forwarded to rows: traffic info rows get
 * onTrafficInfoClickListener, stop rows get onStopDisruptionClickListener, and the share row gets
 * shareRouteListener.
 */
class RouteDetailController(
    val routeViewModel: RouteViewModel,
    val onTrafficInfoClickListener: TrafficInfoListener,
    val onStopDisruptionClickListener: TrafficInfoListener,
    val shareRouteListener: (TripUiModel) -> Unit,
) : EpoxyController() {

    /**
     * Stays null until setData is called; while it is null, buildModels adds no rows at all.
     */
    private var tripData: TripUiModel? = null
    /**
     * Expanded flags keyed by the id that the expand callbacks report, and read back by segment
     * uuid. A missing key counts as collapsed, and setData does not clear the map.
     */
    private val expandedStateMap = HashMap<String, Boolean>()


    /**
     * Used for car/bike style segments: title rows, an optional first stop, an expander or spacer,
     * maneuver rows when expanded, then an optional last stop.
     */
    private fun buildManeuverModels(segment: SegmentUiModel, isSingleSegment: Boolean) {
        buildSegmentTitleModel(segment)
        val isExpanded = expandedStateMap[segment.uuid] ?: false

        // first() and last() below run against segment.path, so an empty path throws here.
        segment.path.apply {
            val firstSegment = first()
            if(!isSingleSegment) {
                val firstStopData = StopItemData(
                    firstSegment.uuid,
                    firstSegment.start,
                    firstSegment.startTitle,
                    null
                )
                // Carsharing segments get an empty teaser rather than the start node's teaser.
                val firstStopTeaser = when {
                    segment.operator?.isCarsharing() == true -> ""
                    else -> firstSegment.startNode?.properties?.teaser
                }
                StopModel(R.layout.item_route_detail_segment_stop_first)
                    .id(firstSegment.uuid)
                    .segment(segment)
                    .stopData(firstStopData)
                    .teaser(firstStopTeaser)
                    .onExpandClick(::onExpandClicked)
                    .addTo(this@RouteDetailController)
            }

            // The expander only appears with more than EXPANDED_SEGMENT (2) path entries. With 2
            // or fewer, a plain spacer keeps the gap, but the maneuvers can then never be expanded
            // from this row.
            if (size > EXPANDED_SEGMENT) {
                ExpanderModel()
                .id("expander2_${firstSegment.uuid}")
                .segment(segment)
                .onExpandClick(::onExpandClicked)
                .expanded(isExpanded)
                .addTo(this@RouteDetailController)
            } else {
                SpacerModel()
                    .id("spacer3_${firstSegment.uuid}")
                    .segment(segment)
                    .last(false)
                    .addTo(this@RouteDetailController)
            }

            // Every path entry gives one maneuver row plus one spacer, and only the spacer after
            // the final entry gets last = true.
            if (isExpanded) {
                forEachIndexed { index, path ->
                    ManeuverModel()
                        .id("maneuvre1_${path.uuid}")
                        .segment(segment)
                        .maneuver(path.maneuver)
                        .addTo(this@RouteDetailController)

                    SpacerModel()
                        .id("spacer4_${path.uuid}")
                        .segment(segment)
                        .last(index == lastIndex)
                        .addTo(this@RouteDetailController)
                }
            }

            // A one-entry path is not given a separate last stop row.
            if (!isSingleSegment && size > 1) {
                val pathData = last()
                val lastStopData =
                    StopItemData(pathData.uuid, pathData.end, pathData.endTitle, null)
                StopModel(R.layout.item_route_detail_segment_stop_last)
                    .id(pathData.uuid)
                    .segment(segment)
                    .stopData(lastStopData)
                    .teaser(pathData.endNode?.properties?.teaser)
                    .onExpandClick(::onExpandClicked)
                    .addTo(this@RouteDetailController)
            }
        }
    }

    /**
     * Used for public transport style segments, where each stop is its own row and stops other
     * than the first and last only appear when the segment is expanded.
     */
    private fun buildPathSegmentModels(segment: SegmentUiModel) {
        buildSegmentTitleModel(segment)
        val isExpanded = expandedStateMap[segment.uuid] ?: false

        // One stop per path start, plus one extra for the end of the final path. For example, 3
        // paths give 4 stops, and each stop carries only the traffic infos that filterTrafficInfos
        // matches to its node.
        val pathData = segment.path
            .map {
                val trafficInfos = JourneyMapper.instance.filterTrafficInfos(it.startNode, segment.trafficInfos)
                StopItemData(it.uuid, it.start, it.startTitle, trafficInfos)
            }.toMutableList().apply {
                segment.path.lastOrNull()?.let {
                    val endNodeTrafficInfos =
                        JourneyMapper.instance.filterTrafficInfos(it.endNode, segment.trafficInfos)
                    val stopItemData = StopItemData(
                        "last-stop${it.uuid}",
                        it.end,
                        it.endTitle,
                        endNodeTrafficInfos
                    )
                    add(stopItemData)
                }
            }

        // The when branches are checked in order: index 0 is always the first stop and the last
        // index is always the last stop, even for a single stop. Middle stops only show when
        // expanded.
        pathData.forEachIndexed { index, item ->
            when {
                index == 0 -> {
                    StopModel(R.layout.item_route_detail_segment_stop_first)
                        .id(item.uuid)
                        .segment(segment)
                        .stopData(item)
                        .disruptionListener(onStopDisruptionClickListener)
                        .onExpandClick(::onExpandClicked)
                        .addTo(this@RouteDetailController)
                }
                index == pathData.lastIndex -> {

                    // Takes the value of the first "ND" attribute of the next change, or null if
                    // any link in the chain is missing.
                    val nextStreet = segment.nextChange
                        ?.properties
                        ?.attributes
                        ?.firstOrNull { it.name == "ND" }
                        ?.value

                    StopModel(R.layout.item_route_detail_segment_stop_last)
                        .id(item.uuid)
                        .segment(segment)
                        .stopData(item)
                        .nextStreet(nextStreet)
                        .disruptionListener(onStopDisruptionClickListener)
                        .onExpandClick(::onExpandClicked)
                        .addTo(this@RouteDetailController)
                }
                isExpanded -> {
                    StopModel()
                        .id(item.uuid)
                        .segment(segment)
                        .disruptionListener(onStopDisruptionClickListener)
                        .stopData(item)
                        .addTo(this@RouteDetailController)
                }
            }

            // The expander or spacer always goes straight after the first stop. Because it uses
            // pathData.size (paths + 1), 2 paths give 3 stops, which is above 2, so the expander
            // shows.
            if (index == FIRST_SEGMENT) {
                if (pathData.size > EXPANDED_SEGMENT) {
                    ExpanderModel()
                        .id("expander1", item.uuid)
                        .segment(segment)
                        .onExpandClick(::onExpandClicked)
                        .expanded(isExpanded)
                        .addTo(this@RouteDetailController)
                } else {
                    SpacerModel()
                        .id("spacer1", item.uuid)
                        .segment(segment)
                        .last(false)
                        .addTo(this@RouteDetailController)
                }
            }

            // Spacers separate expanded middle stops. For 4 stops, indexes 1 and 2 each get one,
            // and index 2 gets last = true because it is lastIndex - 1.
            if (isExpanded && index != pathData.lastIndex && index != FIRST_SEGMENT) {
                SpacerModel()
                    .id("spacer2", item.uuid)
                    .segment(segment)
                    .last(index == pathData.lastIndex - 1)
                    .addTo(this@RouteDetailController)
            }

        }
    }

    /**
     * Adds the modality-specific title, then optional carsharing and overhead-time info rows, then
     * one row per traffic info. Both of the other segment builders start with this.
     */
    private fun buildSegmentTitleModel(segment: SegmentUiModel) {
        when (segment.type) {
            EnumModality.walk -> {
                WalkSegmentTitleModel()
                    .id(segment.uuid)
                    .segment(segment)
                    .addTo(this)
            }
            EnumModality.pt -> {
                PtSegmentTitleModel()
                    .id(segment.uuid)
                    .segment(segment)
                    .addTo(this)
            }
            else -> {
                SegmentTitleModel()
                    .id(segment.uuid)
                    .segment(segment)
                    .addTo(this)
            }
        }

        // Reached only when isCarsharing() returns true; a null operator skips it.
        if(segment.operator?.isCarsharing() == true)
        {
            CarsharingInfoModel()
                .id("carsharing-info${segment.uuid}")
                .segment(segment)
                .addTo(this)
        }
        // The overhead-time row needs a non-null tripOverheadTime whose hasInfo() is true.
        if(segment.tripOverheadTime?.hasInfo() == true)
        {
            TripOverheadTimeModel()
                .id("tripoverheadtime-${segment.uuid}")
                .segment(segment)
                .addTo(this)
        }
        buildTrafficInfoModels(segment)
    }

    /**
     * Picks a builder for each segment and puts a divider between consecutive segments, with none
     * after the last.
     */
    private fun buildSegments(trip: TripUiModel) {
        val isSingleSegment = trip.segments.size == 1
        val latestIndex = trip.segments.lastIndex

        // A trip made only of one walk segment gets the compact single-maneuver layout and no
        // per-segment dividers.
        if (isSingleSegment) {
            val firstSegment = trip.segments.first()
            if (firstSegment.type == EnumModality.walk) {
                buildSingleManeuvreModels(firstSegment)
              return
            }
        }

        trip.segments.forEachIndexed { index, segment ->
            if (segment.type == EnumModality.walk || segment.type == EnumModality.change) {
                buildWalkBasicModels(
                    segment = segment,
                    isFirstSegment = index == FIRST_SEGMENT,
                    isLastSegment = index == latestIndex
                )
            } else if (supportsManoeuvres(trip.tab, segment.type)) {
                buildManeuverModels(segment, isSingleSegment)
            } else {
                buildPathSegmentModels(segment)
            }

            // Divider ids depend only on the index, which keeps them unique within one build.
            if (index < latestIndex) {
                DividerModel()
                    .id("divider_$index")
                    .showTop(true)
                    .showBottom(false)
                    .addTo(this@RouteDetailController)
            }
        }
    }

    /**
     * A single expander row is framed by a top spacer. Its maneuver rows, each followed by a
     * spacer, only appear when expanded.
     */
    private fun buildSingleManeuvreModels(segment: SegmentUiModel) {
        val isExpanded = expandedStateMap[segment.uuid] ?: false
        segment.path.apply {

            SpacerModel()
                .id("spacer_top${segment.uuid}")
                .segment(segment)
                .last(false)
                .addTo(this@RouteDetailController)

            SingleManeuverExpanderModel()
                .id(segment.uuid)
                .segment(segment)
                .onExpandClick(::onExpandClicked)
                .expanded(isExpanded)
                .addTo(this@RouteDetailController)

            if (isExpanded) {
                forEach { path ->
                    ManeuverModel()
                        .id("maneuvre2_${path.uuid}")
                        .segment(segment)
                        .maneuver(path.maneuver)
                        .addTo(this@RouteDetailController)

                    SpacerModel()
                        .id("spacer5_${path.uuid}")
                        .segment(segment)
                        .last(false)
                        .addTo(this@RouteDetailController)
                }
            }
            // The bottom spacer is added only when collapsed, since expanded maneuvers already end
            // with a spacer.
            SpacerModel()
                .id("spacer_bottom${segment.uuid}")
                .segment(segment)
                .last(false)
                .addIf(!isExpanded, this@RouteDetailController)
        }
    }

    /**
     * One row per traffic info on the segment, keyed by the info uuid; an empty list adds nothing.
     */
    private fun buildTrafficInfoModels(segment: SegmentUiModel) {
        segment.trafficInfos.forEach { info ->
            TrafficInfoSegmentModel_()
                .id("traffic_info_line", info.uuid)
                .segment(segment)
                .info(info)
                .listener(onTrafficInfoClickListener)
                .addTo(this@RouteDetailController)
        }
    }

    /**
     * Walk/change blocks are framed with a spacer and divider on each side. The leading pair is
     * left out for the first segment and the trailing pair for the last.
     */
    private fun buildWalkBasicModels(
        segment: SegmentUiModel,
        isFirstSegment: Boolean,
        isLastSegment: Boolean
    ) {
        if (!isFirstSegment) {
            WalkSpacerModel()
                .id("spacer_first${segment.uuid}")
                .addTo(this)

            DividerModel()
                .id("divider_first${segment.uuid}")
                .showTop(true)
                .addTo(this)
        }

        WalkSegmentTitleModel()
            .id(segment.uuid)
            .segment(segment)
            .addTo(this)

        if (!isLastSegment) {
            DividerModel()
                .id("divider_last${segment.uuid}")
                .showTop(true)
                .addTo(this)

            WalkSpacerModel()
                .id("spacer_last${segment.uuid}")
                .addTo(this)
        }
    }

    /**
     * Flips the flag (a missing key becomes true), then requests a rebuild, so buildModels runs
     * again with the new state.
     */
    private fun changeSegmentExpandedState(id: String) {
        expandedStateMap[id] = !(expandedStateMap[id] ?: false)
        requestModelBuild()
    }

    private fun onExpandClicked(id: String) {
        changeSegmentExpandedState(id)
    }

    /**
     * The tab check comes first, so on the Car or Bike tab every non-walk segment is treated as
     * having maneuvers.
     */
    private fun supportsManoeuvres(tab: RouteViewModel.RouteTab, type: EnumModality) =
        tab == RouteViewModel.RouteTab.Car
                || tab == RouteViewModel.RouteTab.Bike
                || type == EnumModality.bike
                || type == EnumModality.car
                || type == EnumModality.taxi

    /**
     * Info and start rows lead, the segments follow, and the end row closes the list. The end row
     * is told whether there is more than one segment.
     */
    override fun buildModels() {
        tripData?.let { data ->
            InfoModel()
                .id("info")
                .trip(data)
                .addTo(this)

            StartModel()
                .id("start")
                .trip(data)
                .addTo(this)

            buildSegments(data)

            EndModel()
                .id("end")
                .trip(data)
                .hasMultipleSegments(data.segments.size > 1)
                .addTo(this)


            // Sharing is offered only on the PT tab, and the click hands the current trip to
            // shareRouteListener.
            if (data.tab == RouteViewModel.RouteTab.PT) {
                ShareRouteModel()
                    .id("share")
                    .onClick { shareRouteListener.invoke(data) }
                    .addTo(this)
            }
        }
    }

    /**
     * Replaces the trip and schedules a rebuild, while expanded flags from earlier trips stay in
     * the map.
     */
    fun setData(result: TripUiModel) {
        tripData = result
        requestModelBuild()
    }

    /**
     * EXPANDED_SEGMENT is the count a list must exceed before an expander row shows. FIRST_SEGMENT
     * is index 0, used for both stops and segments.
     */
    companion object {
        private const val EXPANDED_SEGMENT = 2
        private const val FIRST_SEGMENT = 0
    }
}
