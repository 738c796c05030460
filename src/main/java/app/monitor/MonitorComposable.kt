/*
 * Draws the monitor list inside a sheet: a loading spinner, empty and error states, a
 * public-transport detail header, and grouped route items with optional disruption notices.
 * monitorContent wraps everything in the app theme and a nested-scroll surface, then passes the
 * data and callbacks on to MonitorCrossfadeContent. For groups, collapsableMonitorItemGroup shows
 * at most three items while collapsed, monitorItem picks a layout for each RouteItem subtype, and
 * dividerExpanderSegment shows how many are hidden. The caller owns the expansion state, reload
 * counts and all click handling, and passes them in as parameters and lambdas. MonitorPoiDefaults
 * holds the string keys that the group and type checks compare against.
 */
package app.monitor

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.feature.favorites.FavoritesActivity
import at.upstream.citymobil.feature.sellatro.resolveAssetFromPlace
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import at.upstream.sellatro.resource.api.model.TrafficInformation
import at.wienerlinien.wienmobillab.R
import map.FilterOptions
import app.poi.MapPoi
import app.poi.RouteItem
import theme.AppTheme
import kotlin.collections.emptySet

@Preview
@Composable
fun monitorLoading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The fixed 64dp gap places the spinner below the top edge of the sheet instead of against
        // it.
        Spacer(modifier = Modifier.height(64.dp))
        CircularProgressIndicator(
        )
    }
}

/**
 * isFavoritesEmpty takes priority: when it is true, isNearbyStations is ignored and the favorites
 * message with its add link is shown. For example, (isNearbyStations = true, isFavoritesEmpty =
 * false) shows the no-nearby-stations text, and both false shows the no-nearby-POIs text.
 */
@Composable
fun monitorEmptyOrError(
    isNearbyStations: Boolean = false,
    isFavoritesEmpty: Boolean = false
) {
    // The context is read here, in composable scope, because the clickable lambda below is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        if (isFavoritesEmpty) {
            Text(
                text = stringResource(R.string.monitor_empty_favorites),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(id = R.string.global_button_add_now),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.clickable {
                    // Opens FavoritesActivity through its createIntent factory, passing the "STOP"
                    // argument as written.
                    context.startActivity(
                        FavoritesActivity.createIntent(context, "STOP")
                    )
                }
            )
        } else {
            Text(
                text = stringResource(
                    if (isNearbyStations) {
                        R.string.monitor_no_nearby_stations
                    } else {
                        R.string.monitor_no_nearby_pois
                    }
                ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * The retry button only invokes triggerPOISelected. Repeating the load and replacing this view is
 * up to the caller.
 */
@Composable
fun monitorDetailEmptyOrError(triggerPOISelected: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(id = R.string.sellatro_location_detail_error_text),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // Weights of 0.1, 0.8 and 0.1 make the button 80% of the row width, centered between
            // two equal spacers.
            Spacer(modifier = Modifier.weight(0.1f))
            OutlinedButton(
                onClick = { triggerPOISelected() },
                modifier = Modifier.weight(0.8f)
            ) {
                Text(
                    text = stringResource(id = R.string.global_button_retry)
                )
            }
            Spacer(modifier = Modifier.weight(0.1f))
        }
    }
}

/**
 * Header for a public-transport location detail: a transport-type icon and the location name, with
 * a thick colored rule underneath.
 */
@Composable
fun monitorDetailPtTitle(
    contentSheetDetail: RouteItem.PublicTransportLocationItem
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        // Resolved once and used twice, for the icon drawable and for the divider color, so both
        // always come from the same asset.
        val asset = contentSheetDetail.resolveAssetFromPlace()
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null, so accessibility services skip the icon and rely on the
            // name text next to it.
            Icon(
                painter = painterResource(id = asset.transportTypeIcon),
                contentDescription = null,
            )
            Text(contentSheetDetail.name,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        Divider(
            thickness = 4.dp,
            color = colorResource(id = asset.assetColor.primary),
        )
    }
}


/**
 * Entry point for the monitor sheet. It adapts the public parameter names to
 * MonitorCrossfadeContent's names: showFavorites becomes showLines, resetCount becomes
 * visibleCount, onReloadClick becomes onExpand and resetCountAndReload becomes onCollapse.
 */
@Composable
fun monitorContent(
    poiDetailMapResource: Resource<Map<String, List<RouteItem>>>,
    showStations: Boolean = false,
    showFavorites: Boolean = false,
    disruptionSet: Resource<Set<TrafficInformation>>? = null,
    filterOptions: Set<FilterOptions> = emptySet(),
    onReloadClick: () -> Unit,
    resetCount: Int,
    tooltipHandler: TooltipManager,
    resetCountAndReload: () -> Unit,
    onPoiClicked: ((RouteItem) -> Unit)? = null,
    onDirectionClicked: (Location.PublicTransportStation, PublicTransportLine, Trip) -> Unit,
    onLineIconClicked: (PublicTransportLine, String) -> Unit,
    onMapPoiClicked: ((MapPoi) -> Unit)? = null,
    switchToDetailAndCollapseBottomsheet: (RouteItem) -> Unit
) {
    AppTheme {
        // Connects this Compose content to nested scrolling in an enclosing View hierarchy, so
        // scrolling the list works together with the surrounding scrollable container.
        val nestedScrollConnection = rememberNestedScrollInteropConnection()
        // Remembered here, above the crossfade, so the list's scroll position survives
        // recomposition of the content below.
        val listState = rememberLazyListState()
        Surface(modifier = Modifier
            .nestedScroll(nestedScrollConnection)
            .fillMaxSize()
        ) {
            // MonitorCrossfadeContent returns a composable function, and the trailing () calls it
            // at once. A null disruptionSet becomes Resource.empty(). The nullable onPoiClicked
            // and onMapPoiClicked are wrapped so that a click is ignored when no handler is given.
            MonitorCrossfadeContent(resource = poiDetailMapResource,
                listState = listState,
                filters = filterOptions,
                showLines = showFavorites,
                showStations = showStations,
                trafficInformation = disruptionSet ?: Resource.empty(),
                onRouteItemClick = { onPoiClicked?.invoke(it) },
                onStationLineTripClick = onDirectionClicked,
                onTicketGroupClick = onLineIconClicked,
                onPoiClick = { onMapPoiClicked?.invoke(it) },
                onEntryClick = switchToDetailAndCollapseBottomsheet,
                tooltipManager = tooltipHandler,
                visibleCount = resetCount,
                onExpand = onReloadClick,
                onCollapse = resetCountAndReload
            )()
        }
    }
}

/**
 * Section header row for a group; the bottom padding is half the top padding so the title sits
 * closer to the items below it.
 */
@Composable
fun title(@StringRes stringRes: Int) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(id = stringRes),
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Draws a header only for vehicle and service groups. Location, station, address and POI groups,
 * and any key not listed, draw nothing.
 */
@Composable
fun itemGroupTitle(
    monitorItemMapEntry: Map.Entry<String, List<RouteItem>>,
) {
    when(monitorItemMapEntry.key) {
        MonitorPoiDefaults.POINT_OF_INTEREST -> {
            // Nothing to do
        }
        MonitorPoiDefaults.SIMPLE_LOCATION -> {
            // Nothing to do
        }
        MonitorPoiDefaults.PUBLIC_TRANSPORT_STATION -> {
            //nothing to do
        }
        MonitorPoiDefaults.ADDRESS -> {
            // Nothing to do
        }
        // Keys are compared as exact strings against MonitorPoiDefaults, so a group key with a
        // different spelling or case falls through to the empty else branch.
        MonitorPoiDefaults.CAR -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_carsharing)
        MonitorPoiDefaults.MOPED -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_mopedsharing)
        MonitorPoiDefaults.SCOOTER -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_scootersharing)
        // BICYCLE_STATION and BICYCLE_BICYCLE share the bikesharing title, and further down
        // SCOOTER and ESCOOTER share the scootersharing title.
        MonitorPoiDefaults.BICYCLE_STATION -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_bikesharing)
        MonitorPoiDefaults.CAR_PARK -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_parking)
        MonitorPoiDefaults.SERVICE_CENTER -> title(at.wienerlinien.wienmobillab.R.string.service_center)
        MonitorPoiDefaults.TAXI_STAND -> title(at.wienerlinien.wienmobillab.R.string.vehicle_group_taxi)
        MonitorPoiDefaults.BICYCLE_BICYCLE -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_bikesharing)
        MonitorPoiDefaults.CAR_STATION -> title(at.wienerlinien.wienmobillab.R.string.carsharing_fix)
        MonitorPoiDefaults.ESCOOTER -> title(at.wienerlinien.wienmobillab.R.string.mobility_service_scootersharing)
        else -> {}
    }
}

/**
 * Chooses a layout by RouteItem subtype and, when requested, adds the disruption list beneath it.
 * Handlers set to null make the matching clicks do nothing, because each call uses ?.invoke.
 */
@Composable
fun monitorItem(
    monitorItem: RouteItem,
    showDisruptions: Boolean = false,
    showFavoriteActions: Boolean = false,
    disruptionSet: Resource<Set<TrafficInformation>>? = null,
    onItemClicked: ((RouteItem) -> Unit)? = null,
    onDirectionClicked: (Location.PublicTransportStation, PublicTransportLine, Trip) -> Unit,
    onLineIconClicked: (PublicTransportLine, String) -> Unit,
    onMapPoiClicked: ((MapPoi) -> Unit)? = null,
    onPoiClicked: ((RouteItem) -> Unit)? = null,
    tooltipHandler: TooltipManager? = null,
) {
    Column() {
        when (monitorItem) {
            is RouteItem.LocationItem -> {
                // Only location items whose type is the point-of-interest key get a title row.
                // Other location types start straight at the divider.
                if (monitorItem.type == MonitorPoiDefaults.POINT_OF_INTEREST) {
                    MonitorLocationTitleComposable(monitorItem.name, onLocationTitleClicked = {onItemClicked?.invoke(monitorItem)})
                }
                Divider(modifier = Modifier
                    .padding(horizontal = 16.dp)
                )
                // When detailPreview is null, only the divider (and the title, if any) is drawn
                // for this item.
                monitorItem.detailPreview?.let {
                    DetailBlockComposable(
                        it,
                        monitorItem.distance,
                        titleBlockModifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // clickable comes before padding in the chain, so the 12dp
                                // vertical padding is also part of the tap area.
                                onItemClicked?.invoke(monitorItem)
                            }
                            .padding(vertical = 12.dp),
                        onPartnerBlockClicked = { onItemClicked?.invoke(monitorItem) },
                        onRouteItemClicked = onPoiClicked,
                        locationItem = monitorItem,
                        onPoiSelected = onMapPoiClicked
                    )
                }
            }
            is RouteItem.PublicTransportLocationItem -> {
                val location = monitorItem.location
                // A public-transport item whose location is not a PublicTransportStation renders
                // nothing in this branch.
                if (location is Location.PublicTransportStation) {
                    MonitorPublicTransportStationComposable(
                        monitorItem = monitorItem,
                        publicTransportStation = location,
                        tooltipManager = tooltipHandler,
                        onItemClicked = onItemClicked,
                        onMonitorDirectionClicked = onDirectionClicked,
                        onMonitorIconClicked = onLineIconClicked,
                    )
                }
            }
            is RouteItem.SimpleLocationItem -> TODO()
            is RouteItem.VehicleItem -> {
                Column() {
                    Divider(modifier = Modifier
                        .padding(horizontal = 16.dp)
                    )
                    // Like the location branch, a vehicle without detailPreview shows just the
                    // divider.
                    monitorItem.detailPreview?.let {
                        TextBlockComposable(
                            it,
                            monitorItem.distance,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    onItemClicked?.invoke(monitorItem)
                                }
                                .padding(vertical = 12.dp),
                        )
                    }
                }
            }
            is RouteItem.DetailBlockListMonitorItem -> {
                Text(text = "IM DETAILS")
            }
            else -> {}
        }
        // Both conditions must hold. With showDisruptions true but no disruptionSet, nothing is
        // added below the item.
        if (showDisruptions && disruptionSet != null) {
            Divider(modifier = Modifier
                .padding(horizontal = 16.dp)
            )
            disruptions(disruptionSet = disruptionSet)
        }

    }
}



/**
 * Renders one map entry's items. All items are shown when isExpanded is true, and only indices 0
 * to 2 otherwise. The caller owns isExpanded; the expander just calls updateCollapsable.
 */
@Composable
fun collapsableMonitorItemGroup(
    monitorItemMapEntry: Map.Entry<String, List<RouteItem>>,
    isExpanded: Boolean,
    showDisruptions: Boolean = false,
    disruptionSet: Resource<Set<TrafficInformation>>? = null,
    onItemClicked: ((RouteItem) -> Unit)? = null,
    onMonitorDirectionClicked: (Location.PublicTransportStation, PublicTransportLine, Trip) -> Unit,
    onMonitorIconClicked: (PublicTransportLine, String) -> Unit,
    updateCollapsable: () -> Unit,
) {
    Column {
        // Example: with 5 items collapsed, indices 0, 1 and 2 are drawn and the expander shows 2.
        // Expanded, all 5 are drawn and the count text is blank.
        monitorItemMapEntry.value.forEachIndexed { index, item ->
            if (isExpanded) {
                // Item options that are not passed here, such as tooltipHandler and
                // onMapPoiClicked, keep monitorItem's null defaults inside groups.
                monitorItem(
                    monitorItem = item,
                    showDisruptions = showDisruptions,
                    disruptionSet = disruptionSet,
                    onItemClicked = onItemClicked,
                    onDirectionClicked = onMonitorDirectionClicked,
                    onLineIconClicked = onMonitorIconClicked,
                )
            } else {
                // Collapsed groups only show the first three items
                if (index < 3) {
                    monitorItem(
                        monitorItem = item,
                        showDisruptions = showDisruptions,
                        disruptionSet = disruptionSet,
                        onItemClicked = onItemClicked,
                        onDirectionClicked = onMonitorDirectionClicked,
                        onLineIconClicked = onMonitorIconClicked,
                    )
                }
            }
        }
        // With three or fewer items nothing is hidden, so no expander is drawn. The amount is how
        // many items are hidden while collapsed.
        if (monitorItemMapEntry.value.size > 3) {
            dividerExpanderSegment(
                amount = monitorItemMapEntry.value.size.minus(3),
                isExpanded = isExpanded,
                expandOrCollapse = { updateCollapsable() }
            )
        }
    }
}

/**
 * Chooses content by Resource subclass. Only the Loading branch lists entries from data.
 * ErrorResource, LoadingResource and Pending each show one fixed word, and any other subclass
 * shows nothing.
 */
@Composable
fun disruptions(
    disruptionSet: Resource<Set<TrafficInformation>>,
) {
    when(disruptionSet) {
        is Resource.ErrorResource -> { Text(text = "Error") }
        is Resource.LoadingResource -> { Text(text = "Empty") }
        is Resource.Loading -> {
            Column(modifier = Modifier.fillMaxSize()) {
                // If data is null, the column stays empty. Otherwise each TrafficInformation gets
                // a row followed by a divider.
                disruptionSet.data?.forEach {
                    Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.Start) {
                        // Every entry uses the broken-lift icon and the broken-lift heading, with
                        // the entry's own headline under them.
                        Image(painter = painterResource(id = at.wienerlinien.wienmobillab.R.drawable.ic_lift_broken), contentDescription = null)
                        Spacer(modifier = Modifier.width(16.dp))
                        Column {
                            Text(text = stringResource(id = at.wienerlinien.wienmobillab.R.string.accessibility_traffic_info_lift_broken), fontWeight = FontWeight.Bold)
                            Text(text = it.headline)
                            // The smaller, muted third line appears only when
                            // additionalInformation is non-null.
                            it.additionalInformation?.let {
                                Text(text = it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    Divider(modifier = Modifier.padding(horizontal = 16.dp))
                }
            }
        }
        is Resource.Pending -> { Text(text = "Loading") }
        else -> {}
    }

}

/**
 * A divider line that ends in a rounded pill; tapping the pill calls expandOrCollapse. Collapsed,
 * the pill shows the hidden count and a down chevron; expanded, it shows an empty label and an up
 * chevron.
 */
@Composable
fun dividerExpanderSegment(
    amount: Int,
    isExpanded: Boolean,
    expandOrCollapse: () -> Unit
) {
    // IntrinsicSize.Max sets the row's height to its tallest child's intrinsic height, which gives
    // the fillMaxHeight chevron below a bounded height to fill.
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f gives the divider all the width the pill does not use, so the pill stays at
        // the right end.
        Divider(
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
                .weight(1f)
        )
        // clickable comes after border, so the tap area is the bordered pill, not the whole row.
        Box(
            modifier = Modifier
                .padding(end = 2.dp)
                .border(
                    width = 1.dp,
                    color = Color.Gray,
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {
                    expandOrCollapse.invoke()
                }
        ) {
            // Merged semantics make the count and chevron read as a single accessibility node.
            // animateContentSize animates the width change when the count text appears or is
            // cleared.
            Row(
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 2.dp)
                    .semantics(mergeDescendants = true) { }
                    .animateContentSize(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = if (!isExpanded) amount.toString() else "",
                    style = MaterialTheme.typography.bodySmall
                )
                Image(
                    painter = painterResource(id = if (isExpanded) {
                        at.wienerlinien.wienmobillab.R.drawable.ic_chevron_up_small
                    } else {
                        at.wienerlinien.wienmobillab.R.drawable.ic_chevron_down_small
                    }),
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight()
                )
            }
        }
    }
}

/**
 * Group and type keys compared as exact strings by itemGroupTitle and monitorItem. The values mix
 * naming styles, so each must match the incoming key exactly as written.
 */
private object MonitorPoiDefaults {
    const val POINT_OF_INTEREST = "point-of-interest"
    const val SIMPLE_LOCATION = "simple-location"
    const val ADDRESS = "address"
    const val PUBLIC_TRANSPORT_STATION = "public-transport-station"
    const val CAR_PARK = "car-park"
    const val BICYCLE_STATION = "bicycle-station"

    const val SERVICE_CENTER = "serviceCenterWL"
    const val TAXI_STAND = "taxi-stand"
    const val CAR_STATION = "car-station"
    const val ESCOOTER = "eScooter"
    const val CAR = "car"
    const val MOPED = "moped"
    const val SCOOTER = "scooter"
    const val BICYCLE_BICYCLE = "bicycle"
}
