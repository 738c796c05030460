/*
 * Supplies Compose helpers for drawing a route's legs as one stacked card. A composition local
 * carries default top-rounded and bottom-rounded shapes, buildRoutingShapes picks a leg's corner
 * shapes from its neighbours in the route, and two lookups give a leg's steps and row height.
 */
package app.route.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.Step

/**
 * Default used when no provider overrides the local: 16dp only on the top corners, and 16dp only
 * on the bottom corners.
 */
val LocalRoutingShapes = compositionLocalOf {
    RoutingShapes(
        topRounded = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        bottomRounded = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 16.dp,
            bottomStart = 16.dp
        )
    )
}

/**
 * Later checks override earlier ones. A lone leg keeps both shapes fully rounded; the first of
 * several gets top corners on the top shape and a square bottom shape; the last gets a square top
 * and bottom corners on the bottom shape; a middle leg gets both square.
 */
fun buildRoutingShapes(route: Route, index: Int): RoutingShapes {
    val nextLeg: Leg? = route.legs.getOrNull(index + 1)
    val previousLeg: Leg? = route.legs.getOrNull(index - 1)

    var currentRoutingLegTopShape = RoundedCornerShape(16.dp)
    var currentRoutingLegBottomShape = RoundedCornerShape(16.dp)

    if (nextLeg != null) {
        currentRoutingLegTopShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        )
        currentRoutingLegBottomShape = RoundedCornerShape(0)
    }
    if (previousLeg != null) {
        currentRoutingLegTopShape = RoundedCornerShape(0)
        currentRoutingLegBottomShape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 0.dp,
            bottomEnd = 16.dp,
            bottomStart = 16.dp
        )
    }

    if (previousLeg != null && nextLeg != null) {
        currentRoutingLegTopShape = RoundedCornerShape(0)
        currentRoutingLegBottomShape = RoundedCornerShape(0)
    }

    return RoutingShapes(
        topRounded = currentRoutingLegTopShape,
        bottomRounded = currentRoutingLegBottomShape
    )
}

/**
 * Transit legs contribute no steps, so they yield an empty list.
 */
fun legSteps(leg: Leg): List<Step> = when(leg) {
    is Leg.BicycleLeg -> leg.steps
    is Leg.CarLeg -> leg.steps
    is Leg.TaxiLeg -> leg.steps
    is Leg.TransferLeg -> leg.steps
    is Leg.TransitLeg -> emptyList()
    is Leg.WalkLeg -> leg.steps
}

/**
 * walkOnly forces 32dp; otherwise walk and transfer legs are 26dp and every other leg 32dp.
 */
fun Leg.legHeight(walkOnly: Boolean) = when {
    walkOnly -> 32.dp
    this is Leg.WalkLeg || this is Leg.TransferLeg -> 26.dp
    else -> 32.dp
}
