/*
 * Renders one grouped entry of the monitor list and picks its layout from the entry key. Station
 * and point-of-interest keys list each RouteItem flat through monitorItem. Any other key becomes
 * one collapsible group through collapsableMonitorItemGroup. The group's open state lives in a
 * remembered state map keyed by the entry key, and the constructor's isExpanded flag only decides
 * whether disruptions show. The click callbacks and the tooltip manager pass straight through to
 * the rendered items.
 */
package app.monitor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.poi.MapPoi
import app.poi.RouteItem
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import at.upstream.sellatro.resource.api.model.TrafficInformation

/** Column item for one entry of the monitor list. */
internal class EntryColumnItem(
    private val entry: Map.Entry<String, List<RouteItem>>,
    private val isExpanded: Boolean,
    private val trafficInformation: Resource<Set<TrafficInformation>>,
    private val onItemClick: (RouteItem) -> Unit,
    private val onPtsClick: (Location.PublicTransportStation, PublicTransportLine, Trip) -> Unit,
    private val onLineClick: (PublicTransportLine, String) -> Unit,
    private val highlighted: Boolean,
    private val onPoiClick: (MapPoi) -> Unit,
    private val onRouteItemClick: (RouteItem) -> Unit,
    private val tooltipManager: TooltipManager,
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called with a lazy list item scope
     * as receiver.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Remembered so toggles survive recomposition but are lost when the item leaves
        // composition; a missing key reads as collapsed, so the first toggle sets it to true.
        val expandedMap = remember { mutableStateMapOf<String, Boolean>() }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier,
        ) {
            // Keys must match exactly; any other key, including an unknown one, takes the
            // collapsible path.
            if (entry.key == "public-transport-station" || entry.key == "point-of-interest") {
                // One monitorItem per RouteItem in list order; an empty list leaves the Column
                // empty.
                entry.value.forEach { departure ->
                    monitorItem(
                        monitorItem = departure,
                        showDisruptions = isExpanded,
                        showFavoriteActions = highlighted,
                        disruptionSet = trafficInformation,
                        onItemClicked = onItemClick,
                        onDirectionClicked = onPtsClick,
                        onLineIconClicked = onLineClick,
                        onMapPoiClicked = onPoiClick,
                        onPoiClicked = onRouteItemClick,
                        tooltipHandler = tooltipManager,
                    )
                }
            } else {
                // isExpanded here is this group's own toggle from expandedMap. The constructor's
                // isExpanded flag is passed separately as showDisruptions.
                collapsableMonitorItemGroup(
                    monitorItemMapEntry = entry,
                    isExpanded = expandedMap[entry.key] ?: false,
                    showDisruptions = isExpanded,
                    disruptionSet = trafficInformation,
                    onItemClicked = onItemClick,
                    onMonitorDirectionClicked = onPtsClick,
                    onMonitorIconClicked = onLineClick,
                    updateCollapsable = {
                        expandedMap[entry.key] = !(expandedMap[entry.key] ?: false)
                    },
                )
            }
        }
    }
}
