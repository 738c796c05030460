/*
 * Holds the top and bottom corner shapes chosen for one route leg.
 */
package app.route.compose

import androidx.compose.foundation.shape.RoundedCornerShape

data class RoutingShapes(val topRounded: RoundedCornerShape, val bottomRounded: RoundedCornerShape)
