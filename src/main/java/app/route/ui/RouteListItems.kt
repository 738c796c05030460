/*
 * Renders the list of candidate routes for a trip as Compose UI. Each row comes from
 * RouteListItem, which shows departure time, a value that depends on the sort, an optional
 * disruption icon and arrival time, then HorizontalRoute and an optional distance. RouteListItem
 * also builds one merged spoken description through routeAccessibilityLabel and describeLegs.
 * RouteListObstructedHandler shows RouteListObstructed when optimalRoutes is non-empty and
 * RouteList otherwise; the obstructed variant puts the optimal routes in a collapsible section
 * above the alternatives. The handler remembers a single collapsed flag and passes it down, and
 * the header click flips it. Every emission of scrollToFlow scrolls the shared LazyListState back
 * to item 0.
 */
package app.route.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.common.isInTrafficInfo
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.title
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.trafficinfo.TrafficInformation
import at.wienerlinien.wienmobillab.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import mapper.TrafficInformationMapper
import at.upstream.route.api.model.RouteCategory
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import java.util.concurrent.TimeUnit

/**
 * Title row placed above the alternative routes, used only by RouteListObstructed.
 */
@Composable
fun AlternativeRouteHeader() {
    Row(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = {
            Text(
                style = MaterialTheme.typography.titleMedium,
                text = stringResource(R.string.route_alternative_routes),
            )
        },
    )
}

/**
 * Takes weight 1f in the route row and uses titleMedium only when the list is sorted by arrival,
 * so the active sort key stands out from the other values.
 */
@Composable
fun RowScope.ArrivalText(
    arrival: String,
    sortCriteria: RouteViewModel.RouteSort,
) {
    Text(
        arrival,
        modifier = Modifier.weight(1f),
        style = if (sortCriteria == RouteViewModel.RouteSort.Arrival) {
            MaterialTheme.typography.titleMedium
        } else {
            MaterialTheme.typography.bodyMedium
        },
    )
}

@Composable
fun RowScope.ChangeCountText(route: Route) {
    // A null transfer count is treated as 0, so the plural is chosen for quantity 0 and 0 is also
    // passed as the format argument.
    val nbrTransfers = route.transfers ?: 0
    Text(
        style = MaterialTheme.typography.titleMedium,
        text = pluralStringResource(
            R.plurals.route_filter_change_plural,
            nbrTransfers,
            nbrTransfers
        ),
        modifier = Modifier.weight(1.2f),
    )
}

@Composable
fun RowScope.Co2Text(route: Route) {
    // A missing emission shows as 0. "%1d" sets a minimum width of 1, so there is no padding or
    // grouping: 1250 becomes "1250", then a space and the gram unit are appended before value_co2
    // wraps the result.
    val valueStr = route.co2Emission?.inGrams ?: 0L
    val grams = String.format("%1d", valueStr) + " " + LocalContext.current.getString(R.string.weight_unit_gram)
    Text(
        style = MaterialTheme.typography.titleMedium,
        text = stringResource(R.string.value_co2, grams),
        modifier = Modifier.weight(1f),
    )
}

/**
 * Shows nothing, not even the 4dp spacer, when hasUnlistedTraffic is false; disruptionResId only
 * selects which drawable appears when it is shown.
 */
@Composable
fun DisruptionIcon(
    hasUnlistedTraffic: Boolean,
    disruptionResId: Int,
) {
    if (hasUnlistedTraffic) {
        // The image has no description of its own; the row's merged semantics already mention a
        // disruption whenever the route has any traffic information.
        val disruptionImageDescription: String? = null
        Image(
            contentDescription = disruptionImageDescription,
            painter = painterResource(id = disruptionResId),
        )
        Spacer(modifier = Modifier.width(4.dp))
    }
}

/**
 * Shows only the first element of the duration pair; the second element is used for the spoken
 * label in routeAccessibilityLabel. Defaults to titleMedium, and RouteListItem passes bodyMedium
 * when duration is not the sort key.
 */
@Composable
fun RowScope.DurationText(
    duration: Pair<String, String>,
    style: TextStyle = MaterialTheme.typography.titleMedium,
) {
    Text(
        style = style,
        text = duration.first,
        modifier = Modifier.weight(1f),
    )
}

/**
 * The whole 40dp row is the click target. The header only reads collapsed to pick the chevron,
 * down while collapsed and up while expanded; changing the state is left to onCollapsableClick.
 */
@Composable
fun ObstructedHeader(
    collapsed: MutableState<Boolean>,
    onCollapsableClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clickable(
                onClick = onCollapsableClick,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Image(
                contentDescription = null,
                painter = painterResource(
                    id = R.drawable.ic_obstructed,
                ),
            )
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            Text(
                style = MaterialTheme.typography.titleSmall,
                text = stringResource(id = R.string.route_alternative_canceled_route),
            )
            Spacer(
                modifier = Modifier.weight(1f),
            )
            if (collapsed.value) {
                Icon(
                    contentDescription = null,
                    painter = painterResource(
                        id = R.drawable.ic_chevron_down,
                    ),
                )
            } else {
                Icon(
                    contentDescription = null,
                    painter = painterResource(
                        id = R.drawable.ic_chevron_up,
                    ),
                )
            }
        },
    )
}

/**
 * The header is always visible, and the routes expand or shrink over 300ms whenever collapsed
 * flips. The Divider sits outside AnimatedVisibility, so it shows in both states.
 */
@Composable
fun ObstructedRouteCollapsable(
    collapsed: MutableState<Boolean>,
    route: List<Route>,
    sortCriteria: RouteViewModel.RouteSort,
    onCollapsableClick: () -> Unit,
    onRouteClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 0.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            ObstructedHeader(collapsed, onCollapsableClick)

            AnimatedVisibility(
                visible = !collapsed.value,
                enter = expandVertically(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing,
                    ),
                ),
                exit = shrinkVertically(
                    animationSpec = tween(
                        durationMillis = 300,
                        easing = LinearOutSlowInEasing,
                    ),
                ),
            ) {
                // Routes lays out every route in a plain Column, so the whole optimal section is a
                // single item of the enclosing LazyColumn.
                Routes(route, sortCriteria, onRouteClick)
            }
            Divider()
        },
    )
}

/**
 * Renders nothing when the distance is null, which RouteListItem passes for PT routes. Otherwise
 * it adds an 8dp gap and a right-aligned label formatted with its unit.
 */
@Composable
fun RouteDistance(distanceResult: DistanceResult?) {
    distanceResult?.let { result ->
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
            content = {
                val label = result.formatWithUnit(LocalContext.current)
                Text(
                    text = label,
                    style = MaterialTheme.typography.labelMedium,
                )
            },
        )
    }
}

/**
 * Section header taken from a string resource, followed by a full-width divider.
 */
@Composable
fun RouteLabel(@StringRes headerResourceId: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = {
            Text(
                style = MaterialTheme.typography.titleMedium,
                text = stringResource(id = headerResourceId),
            )
        },
    )
    Divider()
}

/**
 * Lazy list whose items are an optional header for the route category, one item per route, and a
 * trailing spacer. The header key is the Int resource id while every other key is a String, so the
 * header key cannot collide with "route 0" and similar.
 */
@Composable
fun RouteList(
    alternativeRoutes: List<Route>,
    sortCriteria: RouteViewModel.RouteSort,
    routeType: RouteCategory,
    lazyListState: LazyListState,
    onRouteClick: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state = lazyListState,
    ) {
        // header
        routeType.title
            ?.let { headerResourceId ->
                item(key = headerResourceId) {
                    RouteLabel(headerResourceId)
                }
            }

        // Keys come from the list position, so item identity follows the index rather than the
        // route itself.
        alternativeRoutes.forEachIndexed { index, route ->
            item(key = "route $index") {
                RouteListItem(route, sortCriteria, onRouteClick)
                // No divider follows the last route; with 3 routes, dividers come after indices 0
                // and 1.
                if (index != alternativeRoutes.size - 1) {
                    Divider()
                }
            }
        }
        // Adds 80dp of empty scroll space after the last route under one fixed key.
        item(key = "BottomSheet Spacer") {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

@Composable
fun RouteListItem(
    route: Route,
    sortCriteria: RouteViewModel.RouteSort,
    onClick: (String) -> Unit,
) {
    val context = LocalContext.current
    // Returns a pair: the first element is displayed in DurationText and the second is spoken in
    // the accessibility label.
    val duration = TimeUtil.formatTimeUnitDuration(context, route.duration.inSeconds, TimeUnit.SECONDS)
    // SHORT localized style follows the device locale, for example 14:05 or 2:05 PM.
    val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    val departure = timeFormatter.format(route.departureTime)
    val arrival = timeFormatter.format(route.arrivalTime)
    // Only transit legs carry traffic information here, flattened across all of them. These raw
    // items feed the spoken label, while the mapped copies below drive the icon.
    val transitTrafficInformations: List<TrafficInformation> = route.legs
        .filterIsInstance<Leg.TransitLeg>()
        .flatMap { it.trafficInformation }
    val mappedTrafficInformations = transitTrafficInformations.map { trafficInfo ->
        TrafficInformationMapper.map(trafficInfo)
    }
    val hasTrafficInfo = mappedTrafficInformations.any { it.isInTrafficInfo() }
    // Decides whether the disruption icon is shown at all. It appears only if some mapped item has
    // a category outside TrafficInfoUtil.allCategoryIds.
    val hasUnlistedTraffic = mappedTrafficInformations
        .any { it.trafficInfoCategoryId !in TrafficInfoUtil.allCategoryIds }

    // An alert drawable is used when any mapped item is in the traffic info, otherwise an info
    // drawable. Either one is drawn only when hasUnlistedTraffic is true.
    val disruptionResId = if (hasTrafficInfo) {
        R.drawable.ic_alert_brand
    } else {
        R.drawable.ic_info_brand_full
    }
    // Distance is shown and spoken only for non-PT route categories.
    val distance = if (route.type != RouteCategory.PT) {
        DistanceResult(route.distance.inMeters.toDouble())
    } else {
        null
    }
    // This modifier is applied only to the top Row. mergeDescendants makes a screen reader treat
    // that row as one node carrying the built description, while the click target is the outer
    // Column.
    val modifier = Modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = true) {
            contentDescription = routeAccessibilityLabel(
                duration = duration,
                departure = departure,
                arrival = arrival,
                trafficInformation = transitTrafficInformations,
                distanceResult = distance,
                route = route,
                ctx = context,
            )
        }
    // The whole item has a minimum height of 64dp, and a tap reports the route's uuid to the
    // caller.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minWidth = 40.dp, minHeight = 64.dp)
            .clickable(
                onClick = { onClick(route.uuid) },
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Departure is emphasized with titleMedium only when sorting by departure.
                Text(
                    departure,
                    modifier = Modifier.weight(1f),
                    style = if (sortCriteria == RouteViewModel.RouteSort.Departure) {
                        MaterialTheme.typography.titleMedium
                    } else {
                        MaterialTheme.typography.bodyMedium
                    },
                )
                // The width left after the fixed spacers and the icon is split by weight:
                // departure 1, flexible spacer 1, middle text 1 (1.2 for change count), spacer 1,
                // arrival 1. With the duration shown, each gets one fifth.
                Spacer(Modifier.width(4.dp))
                Spacer(Modifier.weight(1f))
                // Change count and CO2 replace the duration when they are the sort key. Any other
                // sort, Departure and Arrival included, still shows the duration, but in
                // bodyMedium.
                when (sortCriteria) {
                    RouteViewModel.RouteSort.Duration -> DurationText(duration)
                    RouteViewModel.RouteSort.ChangeCount -> ChangeCountText(route)
                    RouteViewModel.RouteSort.Co2 -> Co2Text(route)
                    else -> {
                        DurationText(duration, MaterialTheme.typography.bodyMedium)
                    }
                }

                Spacer(Modifier.width(4.dp))
                Spacer(Modifier.weight(1f))

                // The icon takes its intrinsic width just before the arrival text.
                DisruptionIcon(hasUnlistedTraffic, disruptionResId)

                ArrivalText(arrival, sortCriteria)
            }

            Spacer(Modifier.height(8.dp))
            HorizontalRoute(route)
            RouteDistance(distance)
        },
    )
}

/**
 * Same structure as RouteList, but the optimal routes sit in one collapsible item, followed by
 * AlternativeRouteHeader and then the alternatives.
 */
@Composable
fun RouteListObstructed(
    optimalRoutes: List<Route>,
    alternativeRoutes: List<Route>,
    sortCriteria: RouteViewModel.RouteSort,
    routeType: RouteCategory,
    lazyListState: LazyListState,
    collapsed: MutableState<Boolean>,
    onRouteClick: (String) -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        state = lazyListState,
    ) {
        // header
        routeType.title
            ?.let { headerResourceId ->
                item(key = headerResourceId) {
                    RouteLabel(headerResourceId)
                }
            }
        // The toggle lambda flips the shared state. The header chevron and AnimatedVisibility both
        // read collapsed.value, so both recompose on each click.
        item(key = "optimal routes") {
            ObstructedRouteCollapsable(
                collapsed,
                optimalRoutes,
                sortCriteria,
                { collapsed.value = !collapsed.value },
                onRouteClick,
            )
        }
        // alternativeRoutesHeader
        item(key = "alternativeRoutesHeader") {
            AlternativeRouteHeader()
        }

        // Uses the same position-based keys and divider rule as RouteList.
        alternativeRoutes.forEachIndexed { index, route ->
            item(key = "route $index") {
                RouteListItem(route, sortCriteria, onRouteClick)
                if (index != alternativeRoutes.size - 1) {
                    Divider()
                }
            }
        }
        item(key = "BottomSheet Spacer") {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

@Composable
fun RouteListObstructedHandler(
    optimalRoutes: List<Route>,
    alternativeRoutes: List<Route>,
    sortCriteria: RouteViewModel.RouteSort,
    routeType: RouteCategory,
    scrollToFlow: Flow<Resource<RouteViewModel.RouteListData>>,
    lazyListState: LazyListState,
    onRouteClick: (String) -> Unit,
) {
    // Starts collapsed and survives recomposition through remember, but it is not saved across
    // activity recreation.
    val collapsed = remember {
        mutableStateOf(true)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            if (optimalRoutes.isNotEmpty()) {
                // A non-empty optimalRoutes list switches the layout to the collapsible variant;
                // both variants share the same LazyListState.
                RouteListObstructed(optimalRoutes, alternativeRoutes, sortCriteria, routeType, lazyListState, collapsed, onRouteClick)
            } else {
                RouteList(alternativeRoutes, sortCriteria, routeType, lazyListState, onRouteClick)
            }
        },
    )
    // With Unit as the key, collection starts once when the handler enters composition and stops
    // when it leaves. collectLatest cancels an unfinished scroll when a new emission arrives.
    LaunchedEffect(
        key1 = Unit,
        block = {
            scrollToFlow.collectLatest {
                // The value emitted is ignored; any emission jumps to index 0, which is the
                // category header when one exists.
                lazyListState.scrollToItem(0)
            }
        },
    )
}

/**
 * Non-lazy column with 4dp above and below each route and a divider between neighbours only.
 */
@Composable
fun Routes(
    routeList: List<Route>,
    sortCriteria: RouteViewModel.RouteSort,
    onRouteClick: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            routeList.forEachIndexed { index, route ->
                Spacer(modifier = Modifier.height(4.dp))
                RouteListItem(route, sortCriteria, onRouteClick)
                Spacer(modifier = Modifier.height(4.dp))
                if (index != routeList.size - 1) {
                    Divider()
                }
            }
        },
    )
}

@Composable
fun SortingHeader(
    sortingUiState: SortingUiState,
    onClick: (View) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = {
            val imgDescription: String? = null
            Image(painter = painterResource(sortingUiState.sortImage), contentDescription = imgDescription)
            Spacer(Modifier.width(8.dp))
            Text(stringResource(sortingUiState.sortText), modifier = Modifier.weight(1f))
            Spacer(Modifier.weight(0.2f))
            AndroidView(
                factory = { context ->
                    TextView(context)
                        .apply {
                            // The factory runs when the TextView is created, so the text, colour
                            // and listener are set there once rather than on each recomposition.
                            text = context.getString(R.string.route_filter_change)
                            // Uses the view's link colour state list so the label looks like a
                            // link.
                            setTextColor(this.linkTextColors)
                            setOnClickListener { onClick(this) }
                        }
                },
            )
        },
    )
}

/**
 * Provides an accessibility label for the journey.
 */
fun routeAccessibilityLabel(
    duration: Pair<String, String>,
    departure: String,
    arrival: String,
    trafficInformation: List<TrafficInformation>,
    distanceResult: DistanceResult?,
    route: Route,
    ctx: Context,
): String {
    val timeOfDeparture = "${ctx.getString(R.string.accessibility_label_time_of_departure)} $departure"
    val timeOfArrival = "${ctx.getString(R.string.accessibility_label_time_of_arrival)} $arrival"
    // A null distance becomes an empty string rather than being dropped.
    val distance = distanceResult?.formatAccessibilityLabel(ctx).orEmpty()
    // A disruption is announced whenever the raw list is non-empty, independent of the category
    // check that decides the visible icon.
    val disruption = if (trafficInformation.isNotEmpty()) {
        ". ${ctx.getString(R.string.accessibility_label_route_disruption)}"
    } else {
        ""
    }
    // The shape is "<departure label> 08:10, <arrival label> 08:45, <distance>, <spoken duration>,
    // <legs> . <disruption>". With no distance, that segment is empty between two commas, and with
    // no disruption the string ends with a space.
    return "$timeOfDeparture, $timeOfArrival, $distance, ${duration.second}, ${describeLegs(route, ctx)} $disruption"
}

/**
 * Builds a comma-separated spoken description of the legs in order, prefixed by a route-lines
 * label.
 */
fun describeLegs(route: Route, ctx: Context): String {
    val sb = StringBuilder()
    route.legs.forEach { leg ->
        val legText = when (leg) {
            is Leg.TransitLeg -> {
                // Transit text is the vehicle label, or nothing when none is found, then ": " and
                // the line's accessibility title.
                val line = LineUtil.toLine(leg.line)
                (AccessibilityUtil.getVehicleLabelRes(line)?.let { ctx.getString(it) } ?: "") + ": " + with(LineUtil) { line.getAccessibilityLineTitle(ctx) }
            }

            is Leg.TaxiLeg -> {
                // The taxi, car and bicycle branches use an operator-specific label when the
                // vehicle's provider resolves to a known operator. Otherwise they fall back to a
                // generic label for that mode; a missing vehicle passes a null provider to
                // findOperator.
                ctx.getString(AccessibilityUtil.getOperatorLabelRes(Operator.findOperator(leg.vehicle?.provider))
                    ?: R.string.accessibility_label_transport_type_car_taxi)
            }
            is Leg.CarLeg -> {
                ctx.getString(AccessibilityUtil.getOperatorLabelRes(Operator.findOperator(leg.vehicle?.provider))
                    ?: R.string.accessibility_label_personal_car)
            }
            is Leg.BicycleLeg -> {
                ctx.getString(AccessibilityUtil.getOperatorLabelRes(Operator.findOperator(leg.vehicle?.provider))
                    ?: R.string.accessibility_label_personal_bike)
            }
            is Leg.WalkLeg -> {
                // Walk and transfer legs always produce a fixed label; any other leg type produces
                // an empty string.
                ctx.getString(R.string.accessibility_label_transport_type_pedestrian)
            }
            is Leg.TransferLeg -> ctx.getString(R.string.accessibility_label_transport_type_change)
            else -> ""
        }

        // Blank texts are skipped entirely, so they add neither text nor a separator.
        if (legText.isNotBlank()) {
            sb.append(legText)
            // A separator is added unless this leg equals the list's last leg.
            if (leg != route.legs.last()) {
                sb.append(", ")
            }
        }
    }

    // The prefix is added only when at least one leg produced text; walk then transit reads
    // "<lines label> <pedestrian>, <vehicle>: <line>".
    if (sb.isNotEmpty()) {
        sb.insert(0, ' ')
        sb.insert(0, ctx.getString(R.string.accessibility_label_route_lines))
    }
    return sb.toString()
}
