/*
 * Renders the route detail timeline rows for a single leg as Jetpack Compose UI. Each leg is drawn
 * as a 32dp-wide left column holding a coloured vertical band taken from the leg's segment colour,
 * with the leg's text beside it. GenericLeg and IntermediateWalkLeg build a full leg from header,
 * detail, divider and footer pieces. Each keeps its own remembered expand flag that a divider
 * toggles to show or hide one ExpandedSegment row per step. CarInfo, WalkInfo and BikeInfo supply
 * the mode-specific text shown next to the band.
 */
package app.route.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.upstream.citymobil.feature.route.vehicleTypeAvailableText
import at.upstream.citymobil.feature.route.segmentColorSet
import at.upstream.citymobil.feature.sellatro.getLegIcon
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Step
import at.upstream.route.util.RouteUtil
import at.wienerlinien.wienmobillab.R
import kotlin.math.roundToInt
import at.upstream.route.api.model.StepType

/**
 * Lays out a leg top to bottom as header, detail, divider, the optional step list, then footer.
 * The divider is an expander only when the leg has steps, so with no steps the flag can never turn
 * true and the animated list stays hidden.
 */
@Composable
fun GenericLeg(
    leg: Leg,
    isDarkTheme: Boolean = false
) {
    // Kept with remember so the expanded state survives recomposition of this leg. It starts
    // collapsed each time the composable enters the composition.
    var showSteps by remember { mutableStateOf(false) }
    val icon = leg.getLegIcon
    val steps = legSteps(leg)

    Column {
        LegHeaderSegment(leg, icon)
        LegDetailSegment(leg)
        if (steps.isNotEmpty()) {
            DividerExpanderSegment(
                leg = leg,
                stepCount = steps.size,
                isDarkTheme = isDarkTheme,
                onClick = { showSteps = !showSteps }
            )
        } else {
            DividerSegment(leg = leg, isDarkTheme = isDarkTheme)
        }

        // When shown, the step rows are followed by their own divider, which closes the band
        // beneath the last step before the footer.
        AnimatedVisibility(visible = showSteps) {
            Column(modifier = Modifier.fillMaxWidth()) {
                steps.forEach { step ->
                    ExpandedSegment(
                        leg = leg,
                        step = step,
                        isDarkTheme = isDarkTheme,
                    )
                }
                DividerSegment(leg = leg, isDarkTheme = isDarkTheme)
            }
        }
        LegFooterSegment(leg)
    }
}

/**
 * Draws a walk or transfer between two other legs as a self-contained band with rounded caps above
 * and below. In between come a divider, the icon row with WalkInfo, the expander or plain divider,
 * and the collapsible step rows.
 */
@Composable
fun IntermediateWalkLeg(leg: Leg) {
    var isExpanded by remember { mutableStateOf(false) }
    val icon = leg.getLegIcon
    // Only steps with a known maneuver type other than EXIT are listed. The count given to the
    // expander matches this filtered list, not the raw steps.
    val stepsToDisplay = legSteps(leg)
        .filter { step -> step.maneuverType != StepType.EXIT }
        .filter { step -> step.maneuverType != null }

    Column {
        // cap above the walk segment
        Row(verticalAlignment = Alignment.Bottom) {
            // The 32dp outer box centres the 26dp band, so the band lines up with the bands drawn
            // by the other rows of the timeline.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .requiredWidth(32.dp)
                    .fillMaxHeight()
            ) {
                Box(
                    modifier = Modifier
                        .requiredWidth(26.dp)
                        .requiredHeight(12.dp)
                        .background(
                            color = colorResource(id = leg.segmentColorSet()!!.colorRes),
                            shape = LocalRoutingShapes.current.topRounded
                        )
                )
            }
        }
        DividerSegment(leg = leg)
        // IntrinsicSize.Max sizes the row to its tallest child, which is the WalkInfo text.
        // fillMaxHeight on the band then stretches it to that same height.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .requiredWidth(32.dp)
                    .fillMaxHeight()
            ) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .requiredWidth(26.dp)
                        .fillMaxHeight()
                        .background(
                            color = colorResource(id = leg.segmentColorSet()!!.colorRes),
                            shape = RoundedCornerShape(0.dp)
                        )
                ) {
                    Image(
                        painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        alignment = Alignment.Center
                    )
                }
            }
            WalkInfo(leg)
        }

        if (stepsToDisplay.isNotEmpty()) {
            DividerExpanderSegment(
                leg = leg,
                stepCount = stepsToDisplay.size,
                onClick = { isExpanded = !isExpanded }
            )
        } else {
            DividerSegment(leg = leg)
        }

        AnimatedVisibility(visible = isExpanded) {
            Column(modifier = Modifier.fillMaxWidth()) {
                stepsToDisplay.forEach { step ->
                    ExpandedSegment(
                        leg = leg,
                        step = step,
                    )
                }
                DividerSegment(leg = leg)
            }
        }

        // cap below the walk segment
        Row(verticalAlignment = Alignment.Top) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .requiredWidth(32.dp)
                    .fillMaxHeight()
            ) {
                Box(
                    modifier = Modifier
                        .requiredWidth(26.dp)
                        .requiredHeight(12.dp)
                        .background(
                            color = colorResource(id = leg.segmentColorSet()!!.colorRes),
                            shape = LocalRoutingShapes.current.bottomRounded
                        )
                )
            }
        }
    }
}

/**
 * Shows car sharing preview data and the extra walking and parking times for a car leg as small
 * grey text lines.
 */
@Composable
fun CarInfo(carLeg: Leg.CarLeg) {


    // Each estimate is converted from seconds to whole minutes by rounding to the nearest minute.
    // A missing estimate counts as 0. For example, 90 s becomes 1.5 and rounds to 2, while 29 s
    // becomes 0.48, rounds to 0 and is not shown.
    val walkToVehicleDuration =
        ((carLeg.additionalTimeEstimate?.walkToVehicle?.inSeconds ?: 0) / 60f).roundToInt()
    val parkingDuration =
        ((carLeg.additionalTimeEstimate?.parking?.inSeconds ?: 0) / 60f).roundToInt()
    val walkToDestinationDuration =
        ((carLeg.additionalTimeEstimate?.walkToDestination?.inSeconds ?: 0) / 60f).roundToInt()

    val (carSharingName, vehicleName, fillLevel) = getPreviewDataFromCarLeg(carLeg)
    // A Spacer whose only size comes from padding takes up that padding, which here leaves an 8dp
    // gap above the car details.
    Spacer(
        modifier = Modifier
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
    )
    // The preview row needs both a vehicle name and a non-zero fill level. A missing or
    // unparseable fill level yields 0, and so does a real 0%, so in each of those cases the whole
    // row is hidden.
    if (vehicleName.length > 0 && fillLevel != 0) {

        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max),
            verticalAlignment = Alignment.Top

        ) {

            Text(
                text = carSharingName,
                color = Color.Gray,
                fontSize = 12.sp
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 8.dp)
            )
            Text(
                text = vehicleName,
                color = Color.Gray,
                fontSize = 12.sp
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 8.dp)
            )
            // fillMaxHeight inside the intrinsic-height row scales the gas station icon to the
            // height of the neighbouring text.
            Image(
                painterResource(R.drawable.ic_gas_station_small),
                modifier = Modifier
                    .fillMaxHeight(),
                contentDescription = null
            )

            Spacer(
                modifier = Modifier
                    .padding(start = 4.dp)
            )
            Text(
                text = "$fillLevel%",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }

    // Each overhead line is shown only when its rounded minutes are non-zero. They appear in the
    // order walk to car, walk to destination, then parking, which differs from the order they are
    // computed in.
    if (walkToVehicleDuration != 0) {
        Text(
            text = stringResource(
                R.string.monitor_tripoverheadtime_walk_to_car_minutes,
                walkToVehicleDuration
            ),
            color = Color.Gray,
            fontSize = 12.sp
        )
    }

    if (walkToDestinationDuration != 0) {
        Text(
            text = stringResource(
                R.string.monitor_tripoverheadtime_walk_to_destination_minutes,
                walkToDestinationDuration
            ),
            color = Color.Gray,
            fontSize = 12.sp
        )
    }

    if (parkingDuration != 0) {
        Text(
            text = stringResource(
                R.string.monitor_tripoverheadtime_find_parking_space_minutes,
                parkingDuration
            ),
            color = Color.Gray,
            fontSize = 12.sp
        )
    }
}

/**
 * Pulls the provider title, the vehicle name and the fill level from the vehicle's detail preview.
 * A missing vehicle or preview gives empty strings.
 */
private fun getPreviewDataFromCarLeg(leg: Leg.CarLeg): Triple<String, String, Int> {
    val carSharingName = leg.vehicle?.detailPreview?.title ?: ""
    val vehicleName = leg.vehicle?.detailPreview?.content ?: ""
    // A missing additionalInformation value gives 0. A value that is present is parsed as a
    // whole-number percentage, and one that is not a whole number gives 0.
    val fillLevel = leg.vehicle?.detailPreview?.additionalInformation?.content?.toIntOrNull() ?: 0

    return Triple(carSharingName, vehicleName, fillLevel)
}

/**
 * One row per step, showing a dot on the leg's band and then the maneuver icon with the step's way
 * description.
 */
@Composable
fun ExpandedSegment(
    leg: Leg,
    step: Step,

    isDarkTheme: Boolean = false
) {
    val lineColor = colorResource(id = leg.segmentColorSet()!!.colorRes)
    // The dot is tinted black for taxi, walk and transfer legs and white for every other leg type.
    val circleColor = if (leg is Leg.TaxiLeg ||
        leg is Leg.WalkLeg ||
        leg is Leg.TransferLeg
    ) {
        Color.Black
    } else {
        Color.White
    }

    // heightIn gives the row a 32dp minimum height, and IntrinsicSize.Max lets the band fill the
    // height of wrapped description text.
    Row(
        modifier = Modifier
            .heightIn(32.dp)
            .height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .requiredWidth(32.dp)
                .fillMaxHeight()
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .width(leg.legHeight(isDarkTheme))
                    .fillMaxHeight()
                    .background(
                        color = lineColor,
                        shape = RoundedCornerShape(0.dp)
                    )
            ) {
                Image(
                    painterResource(R.drawable.ic_assets_icons_interface_ic_dot),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .scale(0.7f),
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(circleColor)
                )
            }
        }

        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val maneuverType = step.maneuverType
            // A step without a maneuver type is given 0. A 0 from either branch skips the icon, so
            // the text then starts right after its own 16dp padding.
            val iconRes = if (maneuverType != null) {
                RouteUtil.getIconResource(maneuverType)
            } else {
                0
            }

            if (iconRes != 0) {
                Image(
                    painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }

            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .fillMaxWidth(),
                text = step.wayDescription,
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Shows the walk or transfer label, duration in minutes and distance for the leg. It also builds
 * one spoken description for the whole row.
 */
@Composable
fun WalkInfo(leg: Leg) {
    val context = LocalContext.current
    val distance = DistanceResult(leg.distance.inMeters.toDouble())
    // The division by 60 is whole-number division and drops leftover seconds, so 150 s shows as 2
    // minutes.
    val timeInMinutes = leg.duration.inSeconds / 60
    // The plural form is chosen by the minute count, and String.format then fills that count into
    // the chosen pattern.
    val minuteString = context.resources.getQuantityString(
        R.plurals.accessibility_number_minutes_plural,
        timeInMinutes.toInt()
    )
    val formattedMinutes = String.format(minuteString, timeInMinutes.toInt())
    val distanceString = distance.formatWithUnit(context)


    val legType = when (leg) {
        is Leg.TransferLeg -> stringResource(R.string.route_detail_change)
        else -> stringResource(R.string.route_legType_walkingRoute)
    }
    var description = "$legType, $formattedMinutes, "
    // The distance is left out of the spoken description when its formatted number is "0". The
    // visible distance texts below use the same test, so what is heard matches what is shown.
    if (distance.formatDistance() != "0") {
        description += distanceString
    }

    // The semantics settings turn the row into a single accessibility node whose content
    // description is the sentence built above. The individual Text children are then not read out
    // separately.
    Row(
        Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics { contentDescription = description },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(

            text = "$legType:",
            color = Color.Unspecified,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            modifier = Modifier
                .padding(start = 8.dp),
            text = timeInMinutes.toString(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            modifier = Modifier
                .padding(start = 4.dp),
            text = stringResource(R.string.monitor_time_unit),
            style = MaterialTheme.typography.bodySmall
        )

        if (distance.formatDistance() != "0") {
            Text(
                modifier = Modifier
                    .padding(start = 8.dp),
                text = "${distance.formatDistance()}",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                modifier = Modifier
                    .padding(start = 4.dp),
                text = stringResource(distance.selectUnitResId()),
                style = MaterialTheme.typography.bodySmall

            )
        }
    }
}

/**
 * Lists the vehicle types available at the leg's target location, one entry per line, in small
 * grey text.
 */
@Composable
fun BikeInfo(direction: Location) {
    val context = LocalContext.current
    Spacer(
        modifier = Modifier
            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
    )
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .padding(start = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // Only a bicycle station produces text. For any other location, or when the station has no
        // vehicle type list, the spacer and an empty row are still composed.
        if (direction is Location.BicycleStation) {
            // mapNotNull drops every vehicle type whose text is null. If all of them are dropped,
            // an empty Text is shown.
            direction.vehicleTypesAvailable?.let { vehicleTypes ->
                Text(
                    text = vehicleTypes
                        .mapNotNull { it.vehicleTypeAvailableText(context) }
                        .joinToString(System.lineSeparator()),
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }
    }
}
