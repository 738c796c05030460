/*
 * Nested-scroll connection that claims leftover fling scroll and post-fling velocity on the axes
 * its two flags enable, so less of it passes on to parent scrollables.
 */
package app.scroll

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class ConsumeScrollConnection(
    val consumeHorizontal: Boolean,
    val consumeVertical: Boolean,
) : NestedScrollConnection {

    // only leftover scroll from a fling is consumed
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource) = when {
        // Any source other than Fling, such as a drag, gets Offset.Zero, so this connection takes
        // nothing and the scroll passes on unchanged.
        source == NestedScrollSource.Fling -> {
            leftoverOffset(available, consumeHorizontal, consumeVertical)
        }
        else -> Offset.Zero
        }

    /**
     * Velocity left after the child's fling goes to leftoverVelocity with the same two flags.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity) = leftoverVelocity(available, consumeHorizontal, consumeVertical)
}
