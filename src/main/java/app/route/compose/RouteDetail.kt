/*
 * Renders a scrollable detail view of one Route: a header with duration, arrival time and an
 * optional CO2 line, a notice when the route is obstructed, the legs listed top to bottom, and a
 * share button for public transport routes. RouteDetail stacks the header, the content and the
 * button in one column. RouteDetailContent wraps VerticalRoute with a start row and a destination
 * row, each shown only when a non-walk route begins or ends with a walk or transfer leg.
 * VerticalRoute gives every leg its own LocalRoutingShapes built from the route and the leg's
 * index. It also passes each transit leg the way description of the exit step in the following
 * leg. All clock times go through the shared timeFormatter.
 */
package app.route.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.common.TimeUtil
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.wienerlinien.wienmobillab.R
import at.upstream.route.api.model.RouteCategory
import at.upstream.route.api.model.StepType
import java.util.concurrent.TimeUnit
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * One short localized time formatter, shared by the header and the start and destination rows;
 * departureTime and arrivalTime must carry time-of-day fields for format to succeed.
 */
val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

/**
 * The bottom padding of 168.dp is far larger than the other sides, so the last item can scroll
 * well clear of the bottom edge.
 */
@Composable
fun RouteDetail(route: Route, shareRoute: () -> Unit) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 168.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RouteDetailHeader(route)

        // The obstruction notice sits between the header and the legs, so it appears only when the
        // route carries the obstructed flag.
        if (route.obstructed) {
            ObstructedRouteHeader()
        }

        Spacer(Modifier.size(0.dp, 16.dp))

        RouteDetailContent(route)

        Spacer(modifier = Modifier.size(0.dp, 16.dp))

        // Only PT routes get the button; shareRoute is passed straight through as onClick, so the
        // caller decides what sharing does.
        if (RouteCategory.PT == route.type) {
            OutlinedButton(
                onClick = shareRoute,
                modifier = Modifier.fillMaxWidth(),
                content = ShareButtonSingletons.shareButtonLambda
            )
        }
    }

}


/**
 * The row is fixed at 40.dp, and its 8.dp top padding counts inside that height. The icon has a
 * null contentDescription, so accessibility services announce only the text.
 */
@Composable
fun ObstructedRouteHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        Image(
            painter = painterResource(id = R.drawable.ic_obstructed),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = stringResource(R.string.route_alternative_canceled_route_detail),
            style = MaterialTheme.typography.titleSmall
        )
    }
}

@Composable
private fun RouteDetailContent(route: Route) {
    // getDisplayName on the start and end places needs a Context, so it is read once here.
    val context = LocalContext.current

    val startTime = timeFormatter.format(route.departureTime)
    val startText =
        stringResource(R.string.route_detail_start) + " " + route.from.getDisplayName(context)
    // Used as the contentDescription of the merged start row below, giving screen readers a
    // departure label.
    val startTimeReadable = stringResource(R.string.accessibility_label_time_of_departure)

    val endTime = timeFormatter.format(route.arrivalTime)
    val endText =
        stringResource(R.string.route_detail_destination) + " " + route.to.getDisplayName(context)
    val endTimeReadable = stringResource(R.string.accessibility_label_time_of_arrival)

    // Requires at least one leg, since first() throws on an empty list. For example, a transit
    // route that starts with a WalkLeg gets a "start" row, while a pure WALK route never does.
    if (route.type != RouteCategory.WALK && (route.legs.first() is Leg.WalkLeg || route.legs.first() is Leg.TransferLeg)) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    // With mergeDescendants the time and place texts join this label in a single
                    // accessibility node.
                    contentDescription = startTimeReadable
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                startTime,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.width(16.dp))

            Text(
                startText,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }

    VerticalRoute(route)

    // Mirrors the start check on the last leg, so a route ending on foot or with a transfer gets a
    // destination row under the legs.
    if (route.type != RouteCategory.WALK && (route.legs.last() is Leg.WalkLeg || route.legs.last() is Leg.TransferLeg)) {

        Spacer(modifier = Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    contentDescription = endTimeReadable
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                endTime,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.width(16.dp))

            Text(
                endText,
                style = MaterialTheme.typography.bodySmall,

                )
        }
    }
}

/**
 * Builds the summary line of duration and arrival, plus a CO2 line for routes that are not PT.
 */
@Composable
private fun RouteDetailHeader(route: Route) {
    val context = LocalContext.current

    val durationTitle = stringResource(R.string.route_detail_duration)
    // The duration is passed in seconds, and only the second component of the result is displayed.
    val durationUnitValue = TimeUtil.formatTimeUnitDuration(
        LocalContext.current, route.duration.inSeconds, TimeUnit.SECONDS
    )

    val arrivalTitle = stringResource(R.string.route_detail_arrival)
    val arrivalTime = timeFormatter.format(route.arrivalTime)

    val co2LeafIcon = painterResource(id = R.drawable.ic_co2_leaf)
    val co2LeafIconComment = stringResource(R.string.accessibility_label_co2_leaf)
    // A missing emission becomes 0, and 0 hides the CO2 row below.
    val co2EmissionsInGrams = route.co2Emission?.inGrams ?: 0L
    // "%1d" adds no padding, so 250 becomes "250", followed by a space and the gram unit string.
    val co2EmissionsInGramsText =
        "%1d".format(co2EmissionsInGrams) + " " + context.getString(R.string.weight_unit_gram)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty semantics block with mergeDescendants groups all four texts into one node, so
        // duration and arrival are announced together.
        Row(
            modifier = Modifier
                .semantics(mergeDescendants = true) {},
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                durationTitle,
                style = MaterialTheme.typography.bodySmall
            )

            Text(
                " " + durationUnitValue.second,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold
            )

            // The weighted spacer takes the leftover width and pushes the arrival label and time
            // toward the far end of the row.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                arrivalTitle,
                style = MaterialTheme.typography.bodySmall
            )

            Text(
                " " + arrivalTime,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold
            )
        }

        // Shown only for non-PT routes with a nonzero amount. A 250 g route shows the number, the
        // gram unit and then "CO2".
        if (route.type != RouteCategory.PT && 0L != co2EmissionsInGrams) {
            Row(
                modifier = Modifier.semantics(mergeDescendants = true) {},
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // scale shrinks only the drawn icon to 75%; the layout slot keeps its full size.
                Image(
                    painter = co2LeafIcon,
                    contentDescription = co2LeafIconComment,
                    modifier = Modifier
                        .padding(end = 2.dp)
                        .scale(0.75f)
                )

                Text(
                    text = co2EmissionsInGramsText + " CO2",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray
                )
            }
        }
    }
}

/**
 * Draws every leg in order; each branch below chooses a composable by the leg's subtype.
 */
@Composable
private fun VerticalRoute(route: Route) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // A walk-only route with a single leg takes this path. It calls GenericLeg with true and
        // no LocalRoutingShapes provider.
        if (route.legs.size == 1 && route.type == RouteCategory.WALK) {

            GenericLeg(route.legs.first(), true)

        } else {
            // Shapes are rebuilt for each index, so the drawing can differ between the first,
            // middle and last legs.
            route.legs.forEachIndexed { index: Int, leg: Leg ->

                CompositionLocalProvider(
                    LocalRoutingShapes provides buildRoutingShapes(
                        route,
                        index
                    )
                ) {
                    when (leg) {
                        is Leg.TransitLeg -> {
                            // the exit step of the following leg describes where to leave this transit leg
                            val exitStep =
                                route.legs.getOrNull(index + 1)?.let(::legSteps)
                                    ?.find { step -> step.maneuverType == StepType.EXIT }
                            TransitLeg(leg = leg, contentDescription = exitStep?.wayDescription)
                        }

                        is Leg.WalkLeg, is Leg.TransferLeg -> {
                            // Walk and transfer legs get the intermediate layout here. The start
                            // and destination rows come from RouteDetailContent instead.
                            IntermediateWalkLeg(leg = leg)
                        }

                        else -> {
                            // Any other leg subtype falls back to GenericLeg with its default
                            // flag.
                            GenericLeg(leg)
                        }
                    }
                }

            }
        }
    }
}
