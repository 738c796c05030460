/*
 * Draws a route as one horizontal bar on a rounded background, with one coloured segment per leg
 * whose width share comes from legWeight. Legs with zero duration and zero distance inside a route
 * that has duration are drawn as thin white dividers instead. legShape squares the corners of a
 * segment that borders a zero-duration leg, so the segment meets the divider flush. Each segment
 * shows the leg's icon when one is defined, otherwise its text label.
 */
package app.route.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import at.upstream.citymobil.feature.route.colorSetForLeg
import at.upstream.citymobil.feature.route.iconDescriptor
import at.upstream.citymobil.feature.route.label
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.wienerlinien.wienmobillab.R

@Composable
fun HorizontalRoute(route: Route) = Row(
    modifier = Modifier
        .background(
            colorResource(R.color.segment_bg),
            RoundedCornerShape(16.dp)
        ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
) {
    route.legs.forEachIndexed { index, leg ->
        val legShape = route.legShape(index)
        // In a zero-duration route this condition is false for every leg, so no dividers appear
        // and every leg is drawn as a segment.
        if (route.duration.inSeconds != 0L && leg.duration.inSeconds == 0L && leg.distance.inMeters == 0L) {
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .width(1.dp)
                    .background(Color.White)
                    .alpha(0.5f)
                    .zIndex(2f)
            )
        } else {
            // Walk and transfer segments sit below other segments in z-order. Dividers use zIndex
            // 2, so they stay above every segment.
            val legZIndex =
                if (leg is Leg.WalkLeg || leg is Leg.TransferLeg) {
                    -1f
                } else {
                    1f
                }

            // With zero route duration every leg gets equal weight, since legWeight would divide
            // by zero. A zero-duration leg gets the same weight, since legWeight would give zero.
            val modifier = Modifier
                .height(24.dp)
                .background(
                    colorResource(leg.colorSetForLeg()!!.colorRes),
                    legShape
                )
                .weight(if (route.duration.inSeconds == 0L || leg.duration.inSeconds == 0L) 1f else leg.legWeight(route), fill = true)
                .zIndex(legZIndex)
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                val legIcon = leg.iconDescriptor()
                // The icon takes priority, and the text label is the fallback when iconDescriptor
                // returns null.
                if (legIcon != null) {
                    Image(
                        painter = painterResource(id = legIcon.iconRes),
                        contentDescription = stringResource(legIcon.descriptionRes),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(horizontal = 0.dp, vertical = 2.dp)
                    )
                } else {
                    // A null label is shown as empty text.
                    Text(
                        text = leg.label(LocalContext.current) ?: "",
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(leg.colorSetForLeg()!!.textColorRes)
                    )
                }
            }
        }
    }
}

/**
 * Picks the corner rounding for the leg at index from its neighbours' durations. getOrNull yields
 * null past either end, so a missing neighbour counts as non-zero and keeps that side rounded.
 */
fun Route.legShape(index: Int): RoundedCornerShape {
    val nextLeg = legs.getOrNull(index + 1)
    val previousLeg = legs.getOrNull(index - 1)

    var shape = RoundedCornerShape(16.dp)

    // The next leg has zero duration, so only the start corners stay round and the end side is
    // square.
    if (nextLeg != null && nextLeg.duration.inSeconds == 0L) {
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 0.dp,
            bottomEnd = 0.dp,
            bottomStart = 16.dp
        )
    }
    // This runs after the next-leg check. If only the previous leg has zero duration, the start
    // side goes square and the end side stays round.
    if (previousLeg != null && previousLeg.duration.inSeconds == 0L) {
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 16.dp,
            bottomEnd = 16.dp,
            bottomStart = 0.dp
        )
    }

    // Both neighbours have zero duration, so every corner is square. RoundedCornerShape(0) is the
    // percent overload, which gives a radius of 0 percent.
    if (previousLeg != null && nextLeg != null && previousLeg.duration.inSeconds == 0L && nextLeg.duration.inSeconds == 0L) {
        shape = RoundedCornerShape(0)
    }
    return shape
}

fun Leg.legWeight(route: Route): Float {
    // Returns the leg's percentage of the route duration, capped at 30. For example, a 600 s leg
    // in a 1200 s route gives 50, which is coerced to 30, while a 120 s leg gives 10. The caller
    // avoids a zero route duration.
    val legDuration = duration.inSeconds.toFloat() / route.duration.inSeconds.toFloat() * 100
    return legDuration.coerceAtMost(30f)
}
