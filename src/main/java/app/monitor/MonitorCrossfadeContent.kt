/*
 * Renders the monitor list for a resource of route items grouped by key, and crossfades each time
 * the resource value changes. LoadingResource and ErrorResource states, and a Success with no
 * groups, show one traffic filter item. Otherwise each map entry becomes a title item followed by
 * a column item that carries the traffic information, tooltip manager and click callbacks. A
 * closing "legend" item may add a show-more button and a legend for the station filter, then ends
 * with bottom space. The caller owns visibleCount, onExpand and onCollapse, and this class only
 * picks which callback to call.
 */
package app.monitor

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.legend.MonitorLegend
import app.poi.MapPoi
import app.poi.RouteItem

import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import at.upstream.sellatro.resource.api.model.TrafficInformation

import java.util.UUID

import map.FilterOptions

/**
 * showStations and showLines are passed to each column item as isExpanded and highlighted, and
 * they also control whether the show-more row appears.
 */
internal class MonitorCrossfadeContent(
    private val resource: Resource<Map<String, List<RouteItem>>>,
    private val listState: LazyListState,
    private val filters: Set<FilterOptions>,
    private val showLines: Boolean,
    private val showStations: Boolean,
    private val trafficInformation: Resource<Set<TrafficInformation>>,
    private val onRouteItemClick: (item: RouteItem) -> Unit,
    private val onStationLineTripClick: (station: Location.PublicTransportStation, line: PublicTransportLine, trip: Trip) -> Unit,
    private val onTicketGroupClick: (PublicTransportLine, String) -> Unit,
    private val onPoiClick: (MapPoi) -> Unit,
    private val onEntryClick: (RouteItem) -> Unit,
    private val tooltipManager: TooltipManager,
    private val visibleCount: Int,
    private val onExpand: () -> Unit,
    private val onCollapse: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Inside the lambda, it is the state being drawn, which during a fade can be the old
        // resource, so the branches read it rather than the resource field.
        Crossfade(targetState = resource, label = "") {
            LazyColumn(
                state = listState,
            ) {
                // Both states give the same single filter item, so an error shows no message of
                // its own here.
                if (it is Resource.LoadingResource || it is Resource.ErrorResource) {
                    item {
                        with(TrafficFilterItem(filters, showLines)) { Content() }
                    }
                } else if (it is Resource.Success || it is Resource.Loading) {
                    val map = it.data
                    // A finished load with no groups shows the empty state. Loading with no data yet
                    // renders nothing. Loading with earlier data still lists that data.
                    if (it is Resource.Success && (map == null || map.isEmpty())) {
                        item {
                            with(TrafficFilterItem(filters, showLines)) { Content() }
                        }
                    } else {
                        if (map != null && map.isNotEmpty()) {
                            map.forEach {
                                // The "Title" prefix keeps the title key apart from the entry
                                // item's key, which is the bare map key.
                                item(key = "Title ${it.key}") {
                                    with(EntryListItem(entry = it)) { Content() }
                                }
                                // Lazy keys must be unique in the list, so a group key must not
                                // equal "legend" or another group's "Title " key.
                                item(key = it.key) {
                                    // The parameter names change here: column item clicks go to
                                    // onRouteItemClick and its route item clicks go to
                                    // onEntryClick. Station, line and trip clicks pass straight
                                    // through to onStationLineTripClick, and line clicks to
                                    // onTicketGroupClick.
                                    with(EntryColumnItem(
                                        entry = it,
                                        isExpanded = showStations,
                                        trafficInformation = trafficInformation,
                                        onItemClick = { item ->
                                            onRouteItemClick(item)
                                        },
                                        onPtsClick = onStationLineTripClick,
                                        onLineClick = onTicketGroupClick,
                                        highlighted = showLines,
                                        onPoiClick = {
                                            onPoiClick(it)
                                        },
                                        onRouteItemClick = {
                                            onEntryClick(it)
                                        },
                                        tooltipManager = tooltipManager
                                    )) { Content() }
                                }
                            }
                            item(key = "legend") {
                                // The button row is left out only when both stations and lines are
                                // shown. filters must also equal the vaoStations set exactly, not
                                // just contain it.
                                if (!showStations || !showLines) {
                                    if (filters == ConfigParams.vaoStations) {
                                        // When the station key is missing the count is 0, so the
                                        // button can only call onCollapse.
                                        val entriesCount = map["public-transport-station"]?.size ?: 0
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = 24.dp),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // The spacer and button weights split the row 1:8:1,
                                            // which centres a button 80% wide.
                                            Spacer(modifier = Modifier
                                                .width(16.dp)
                                                .weight(.1f))

                                            // The lambda is keyed on both counts and both
                                            // callbacks so that it is rebuilt when any of them
                                            // changes; otherwise it would compare stale counts.
                                            // For example, 12 station entries with visibleCount 5
                                            // calls onExpand, while 5 entries with visibleCount 5
                                            // calls onCollapse.
                                            val onShowMoreClick = remember(entriesCount, visibleCount, onExpand, onCollapse) {
                                                {
                                                    if (entriesCount > visibleCount) {
                                                        onExpand()
                                                    } else {
                                                        onCollapse()
                                                    }
                                                }
                                            }

                                            OutlinedButton(
                                                onClick = onShowMoreClick,
                                                modifier = Modifier.weight(.8f),
                                                enabled = map.isNotEmpty()
                                            ) {
                                                // The it here is the crossfade's resource state,
                                                // since neither the item scope nor the Row scope
                                                // declares its own it.
                                                with(ShowMoreButtonContent(it, entriesCount, visibleCount)) { Content() }
                                            }
                                            Spacer(modifier = Modifier
                                                .width(16.dp)
                                                .weight(.1f))
                                        }
                                    }
                                }
                                // This check does not depend on showStations or showLines, so the
                                // legend also shows when the button row is hidden.
                                if (map.containsKey("public-transport-station") && filters == ConfigParams.vaoStations) {
                                    MonitorLegend()
                                }
                                // This spacer is added whenever the legend item is built, so the
                                // list always ends with this gap after the last group.
                                Spacer(modifier = Modifier.height(128.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}
