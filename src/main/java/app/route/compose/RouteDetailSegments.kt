package app.route.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.feature.route.label
import at.upstream.citymobil.feature.route.segmentColorSet
import at.upstream.route.api.model.Leg
import at.wienerlinien.wienmobillab.R
import org.threeten.bp.OffsetDateTime

/*
 * The rows a leg of the route detail is built from. Every row starts with the leg's line: a
 * 32 dp column holding a bar in the leg's colour (26 dp for walk and transfer legs), so that the
 * bars of consecutive rows join into one vertical line. The first row of a leg rounds the bar's
 * top and the last row its bottom, with the shapes LocalRoutingShapes provides for the leg's
 * position in the route.
 */

@Composable
private fun LegLine(
    leg: Leg,
    walkOnly: Boolean = false,
    shape: Shape = RoundedCornerShape(0.dp),
    @DrawableRes icon: Int? = null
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
                .width(leg.legHeight(walkOnly))
                .fillMaxHeight()
                .background(color = colorResource(id = leg.segmentColorSet()!!.colorRes), shape = shape)
        ) {
            if (icon != null) {
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}

@Composable
private fun TimeAndPlace(time: OffsetDateTime, place: String?, extra: String? = null) {
    Column(modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp)) {
        Row {
            Text(
                text = timeFormatter.format(time),
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = place.orEmpty(),
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
        if (!extra.isNullOrBlank()) {
            Text(text = extra, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** First row of a leg: its icon on the rounded top of the line, the start time and place. */
@Composable
fun LegHeaderSegment(leg: Leg, @DrawableRes icon: Int) {
    Row(modifier = Modifier.heightIn(min = 40.dp).height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg, shape = LocalRoutingShapes.current.topRounded, icon = icon)
        TimeAndPlace(leg.departureTime, leg.from.name)
    }
}

/** The leg's mode and what goes with it: vehicle data of car and bike legs, time and distance of walks. */
@Composable
fun LegDetailSegment(leg: Leg) {
    Row(modifier = Modifier.height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg)
        Column(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 4.dp)) {
            when (leg) {
                is Leg.CarLeg -> {
                    Text(text = leg.label(LocalContext.current).orEmpty(), style = MaterialTheme.typography.bodySmall)
                    CarInfo(leg)
                }
                is Leg.BicycleLeg -> {
                    Text(text = leg.label(LocalContext.current).orEmpty(), style = MaterialTheme.typography.bodySmall)
                    BikeInfo(leg.from)
                }
                else -> WalkInfo(leg)
            }
        }
    }
}

/** Last row of a leg: the rounded bottom of the line, the arrival time and place. */
@Composable
fun LegFooterSegment(leg: Leg) {
    Row(modifier = Modifier.heightIn(min = 40.dp).height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg, shape = LocalRoutingShapes.current.bottomRounded)
        TimeAndPlace(leg.arrivalTime, leg.to.name)
    }
}

/** A short piece of the line between two rows. */
@Composable
fun DividerSegment(leg: Leg, isDarkTheme: Boolean = false) {
    Row(modifier = Modifier.height(8.dp)) {
        LegLine(leg, walkOnly = isDarkTheme)
    }
}

/** A piece of the line that shows how many rows are folded away; a tap unfolds or folds them. */
@Composable
fun DividerExpanderSegment(leg: Leg, stepCount: Int, isDarkTheme: Boolean = false, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 32.dp)
            .height(IntrinsicSize.Max)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LegLine(leg, walkOnly = isDarkTheme)
        Text(
            text = pluralStringResource(R.plurals.route_detail_expand_count, stepCount, stepCount),
            modifier = Modifier.padding(start = 16.dp),
            color = Color.Gray,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/** First row of a transit leg: the line's icon, the departure time and stop, and a traffic info for that stop. */
@Composable
fun DepartureSegment(leg: Leg.TransitLeg, @DrawableRes icon: Int, departureInfo: TrafficInfo?) {
    Row(modifier = Modifier.heightIn(min = 40.dp).height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg, shape = LocalRoutingShapes.current.topRounded, icon = icon)
        TimeAndPlace(leg.departureTime, leg.from.name, departureInfo?.title)
    }
}

/** The line's name and the direction it runs to. */
@Composable
fun LineNumberSegment(leg: Leg.TransitLeg) {
    Row(modifier = Modifier.height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg)
        Text(
            text = listOfNotNull(leg.line.name, leg.headsign ?: leg.destination).joinToString(" "),
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 4.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/** One traffic information of the leg's line. */
@Composable
fun InfoSegment(leg: Leg.TransitLeg, info: TrafficInfo) {
    Row(modifier = Modifier.height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg)
        Column(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 4.dp)) {
            Text(text = info.title.orEmpty(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
            info.text?.let { Text(text = it, color = Color.Gray, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * Last row of a transit leg: arrival time and stop, a traffic info for that stop and the text the
 * caller passes (the way out of the station, from the next leg's exit step).
 */
@Composable
fun ArrivalSegment(leg: Leg.TransitLeg, arrivalInfo: TrafficInfo?, arrivalTime: String?) {
    Row(modifier = Modifier.heightIn(min = 40.dp).height(IntrinsicSize.Max), verticalAlignment = Alignment.CenterVertically) {
        LegLine(leg, shape = LocalRoutingShapes.current.bottomRounded)
        TimeAndPlace(
            leg.arrivalTime,
            leg.to.name,
            listOfNotNull(arrivalInfo?.title, arrivalTime?.takeIf { it.isNotBlank() }).joinToString("\n")
        )
    }
}
