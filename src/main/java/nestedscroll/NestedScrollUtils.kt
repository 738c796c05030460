/*
 * Helpers that translate Compose nested-scroll values into the ints and flags the View
 * nested-scrolling API takes, and back again.
 */
package nestedscroll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat

/**
 * Sets an axis flag only when that component is at least half a pixel in magnitude, so
 * Offset(0.3f, -2f) yields vertical only.
 */
internal fun Offset.directionFlags(): Int {
    var flags = ViewCompat.SCROLL_AXIS_NONE
    if (kotlin.math.abs(x) >= 0.5f) {
        flags = flags or ViewCompat.SCROLL_AXIS_HORIZONTAL
    }
    if (kotlin.math.abs(y) >= 0.5f) {
        flags = flags or ViewCompat.SCROLL_AXIS_VERTICAL
    }
    return flags
}

/**
 * The connection is remembered per View, so it survives recomposition until the View changes.
 */
@Composable
fun rememberViewInteropNestedScrollConnection(
    view: android.view.View = LocalView.current
): NestedScrollConnection = remember(view) {
    ViewNestedScrollConnection(view)
}

// Turns the deltas consumed by the View parent into an Offset bounded by originalOffset
internal fun IntArray.applyConsumed(
    originalOffset: Offset
): Offset {
    // The parent reports consumption in View sign convention, so the values are negated and then
    // clamped to what was offered; [-10, 0] against Offset(4f, 0f) gives Offset(4f, 0f).
    require(this.size == 2)
    val consumeDx = this[0] * -1f
    val consumeDy = this[1] * -1f
    return Offset(
        x = if (originalOffset.x >= 0f) consumeDx.coerceAtMost(originalOffset.x) else consumeDx.coerceAtLeast(originalOffset.x),
        y = if (originalOffset.y >= 0f) consumeDy.coerceAtMost(originalOffset.y) else consumeDy.coerceAtLeast(originalOffset.y)
    )
}

/**
 * Only Drag maps to touch, and every other source maps to non-touch.
 */
internal fun NestedScrollSource.toNestedScrollFlag(): Int {
    return if (this == NestedScrollSource.Drag)
        ViewCompat.TYPE_TOUCH
    else
        ViewCompat.TYPE_NON_TOUCH
}
