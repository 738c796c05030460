/*
 * Renders a public-transport leg as a vertical timeline: departure, line number, a divider or a
 * stop-count expander, the optional intermediate stops, one info block per traffic information
 * item, and arrival. TransitLeg looks through the leg's traffic information for the first item
 * tied to the departure stop and the first tied to the arrival stop. It maps each with
 * TrafficInformationMapper and passes the results to the end segments. A remembered flag, flipped
 * by the expander, decides whether an ExpandedSegment row is shown for each intermediate stop.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import at.upstream.citymobil.feature.route.colorSetForLeg
import at.upstream.citymobil.feature.sellatro.getLegIcon
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Stop
import at.upstream.route.api.model.trafficinfo.Relation
import at.wienerlinien.wienmobillab.R

import mapper.TrafficInformationMapper

@Composable
fun TransitLeg(
    leg: Leg.TransitLeg,
    contentDescription: String?
) {

    // Survives recomposition but resets to collapsed when TransitLeg leaves the composition.
    var expanded by remember {
        mutableStateOf(false)
    }

    val icon = leg.getLegIcon
    // Takes the first item whose first category id parses to 1 and that has a location relation
    // pointing at the departure stop. For example, category "1" with a relation to leg.from.id
    // matches, while an empty category list, a non-numeric id or only non-location relations give
    // no match.
    val departureTrafficInfo =
        leg.trafficInformation.firstOrNull {
            val firstCategory =
                it.categories.firstOrNull()?.id?.toLongOrNull()
            // only traffic information whose first category has id 1 is matched
            if (firstCategory != 1L) return@firstOrNull false
            val relations = it.relations.orEmpty()
                .filterIsInstance<Relation.LocationRelation>()

            if (relations.isEmpty()) return@firstOrNull false

            relations.any { relation -> relation.entity.id == leg.from.id }

        }

    // Stays null when nothing matched.
    val departureInfo = departureTrafficInfo?.let(TrafficInformationMapper::map)

    // Uses the same rule against leg.to.id, so one item can match both ends.
    val arrivalTrafficInfo =
        leg.trafficInformation.firstOrNull {
            val firstCategory =
                it.categories.firstOrNull()?.id?.toLongOrNull()
            // only traffic information whose first category has id 1 is matched
            if (firstCategory != 1L) return@firstOrNull false
            val relations = it.relations.orEmpty()
                .filterIsInstance<Relation.LocationRelation>()

            if (relations.isEmpty()) return@firstOrNull false

            relations.any { relation -> relation.entity.id == leg.to.id }

        }

    val arrivalInfo = arrivalTrafficInfo?.let(TrafficInformationMapper::map)


    val intermediateStops = leg.intermediateStops

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DepartureSegment(leg = leg, icon = icon, departureInfo = departureInfo)

        LineNumberSegment(leg)

        // The expander appears only when there are intermediate stops, so without them expanded
        // never becomes true and the block below stays hidden.
        if (intermediateStops.isNotEmpty()) {
            DividerExpanderSegment(
                leg = leg,
                stepCount = intermediateStops.size,
                onClick = { expanded = expanded.not() }
            )
        } else {
            DividerSegment(leg)
        }

        // A closing divider separates the expanded stops from the segments that follow.
        AnimatedVisibility(visible = expanded) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                intermediateStops.forEach { stop ->
                    ExpandedSegment(leg, stop)
                }
                DividerSegment(leg)
            }
        }

        // Every traffic information item is listed here, each followed by a divider, including
        // those matched above.
        if (leg.trafficInformation.isNotEmpty()) {
            val infos = leg.trafficInformation.map { TrafficInformationMapper.map(it) }
            infos.forEachIndexed { _, info ->
                InfoSegment(leg, info)
                DividerSegment(leg)
            }
        }

        // The caller's contentDescription is passed on as arrivalTime.
        ArrivalSegment(leg = leg, arrivalInfo = arrivalInfo, arrivalTime = contentDescription)
    }


}

/**
 * Draws one intermediate stop as a 32 dp coloured rail with a white dot, followed by the stop's
 * time and label in gray.
 */
@Composable
fun ExpandedSegment(
    leg: Leg.TransitLeg,
    stop: Stop
) {
    // The leg must have a colour set, because a null result from colorSetForLeg throws here.
    val color = colorResource(id = leg.colorSetForLeg()!!.colorRes)
    // The same formatted time is shown on screen and spoken, so the text and the description stay
    // in step.
    val timeText = stop.departureTime.format(timeFormatter)
    val contentDescription = "$timeText, ${stop.label}"
    // IntrinsicSize.Max lets the rail's fillMaxHeight match the tallest child, with 32 dp as the
    // floor. The two semantics modifiers merge the row into one node whose only description is
    // "time, label".
    Row(
        modifier = Modifier
            .heightIn(min = 32.dp)
            .height(IntrinsicSize.Max)
            .semantics(true, EmptySemantics)
            .clearAndSetSemantics { this.contentDescription = contentDescription },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier
                .requiredWidth(width = 32.dp)
                .fillMaxHeight()
                .background(color, RoundedCornerShape(0.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The null description keeps the decorative dot out of accessibility, and scaling it
            // to 70 percent leaves a margin inside the rail.
            Image(
                painter = painterResource(id = R.drawable.ic_assets_icons_interface_ic_dot),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .scale(0.7f),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(Color.White),
            )
        }



        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = timeText,
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall,
            )

            Text(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .fillMaxWidth(),
                text = stop.label,
                color = Color.Gray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
