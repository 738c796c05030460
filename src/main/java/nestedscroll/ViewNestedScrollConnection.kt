/*
 * Bridges Compose nested scrolling to a View nested-scrolling parent. Each scroll callback starts
 * a nested scroll and converts the float offsets to rounded, negated ints. It then dispatches them
 * through NestedScrollingChildHelper and turns what the parent consumed back into an Offset. One
 * consumedArray is reused by both callbacks and cleared on each call. onPreFling stops the nested
 * scrolls that the scroll callbacks started.
 */
package nestedscroll

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.core.view.ViewCompat
import kotlin.LazyThreadSafetyMode

class ViewNestedScrollConnection(private val view: android.view.View) : NestedScrollConnection {
    init {
        ViewCompat.setNestedScrollingEnabled(view, true)
    }

    /**
     * The NONE lazy mode does no locking, so these fields must be touched from a single thread.
     */
    private val consumedArray: IntArray by lazy(LazyThreadSafetyMode.NONE) { IntArray(2) }
    private val childHelper: androidx.core.view.NestedScrollingChildHelper by lazy(LazyThreadSafetyMode.NONE) {
        androidx.core.view.NestedScrollingChildHelper(view).apply {
            isNestedScrollingEnabled = true
        }
    }

    override fun onPreScroll(available: androidx.compose.ui.geometry.Offset, source: androidx.compose.ui.input.nestedscroll.NestedScrollSource): androidx.compose.ui.geometry.Offset {
        // Returns zero when no parent accepts a nested scroll on these axes, so Compose keeps the
        // whole delta.
        if (!childHelper.startNestedScroll(available.directionFlags(), source.toNestedScrollFlag())) {
            return androidx.compose.ui.geometry.Offset.Zero
        }

        consumedArray.fill(0) // Reset

        // Rounds away from zero and then negates, so available.x of 2.3f gives dx of -3, and -2.3f
        // gives 3.
        val dx = (if (available.x >= 0f) kotlin.math.ceil(available.x) else kotlin.math.floor(available.x)).toInt() * -1
        val dy = (if (available.y >= 0f) kotlin.math.ceil(available.y) else kotlin.math.floor(available.y)).toInt() * -1

        childHelper.dispatchNestedPreScroll(
            dx,
            dy,
            consumedArray,
            null,
            source.toNestedScrollFlag()
        )

        return consumedArray.applyConsumed(available)
    }

    override fun onPostScroll(consumed: androidx.compose.ui.geometry.Offset, available: androidx.compose.ui.geometry.Offset, source: androidx.compose.ui.input.nestedscroll.NestedScrollSource): androidx.compose.ui.geometry.Offset {
        if (!childHelper.startNestedScroll(available.directionFlags(), source.toNestedScrollFlag())) {
            return androidx.compose.ui.geometry.Offset.Zero
        }

        consumedArray.fill(0) // Reset

        // Applies the same rounding and negation to the consumed and leftover deltas; the parent
        // writes its share of the leftover into consumedArray.
        val dxConsumed = (if (consumed.x >= 0f) kotlin.math.ceil(consumed.x) else kotlin.math.floor(consumed.x)).toInt() * -1
        val dyConsumed = (if (consumed.y >= 0f) kotlin.math.ceil(consumed.y) else kotlin.math.floor(consumed.y)).toInt() * -1
        val dxUnconsumed = (if (available.x >= 0f) kotlin.math.ceil(available.x) else kotlin.math.floor(available.x)).toInt() * -1
        val dyUnconsumed = (if (available.y >= 0f) kotlin.math.ceil(available.y) else kotlin.math.floor(available.y)).toInt() * -1

        childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            null,
            source.toNestedScrollFlag(),
            consumedArray
        )

        return consumedArray.applyConsumed(available)
    }

    override suspend fun onPreFling(available: androidx.compose.ui.unit.Velocity): androidx.compose.ui.unit.Velocity {
        // Dispatch the negated velocity to the View nested-scrolling parent
        val consumedPreFling = childHelper.dispatchNestedPreFling(available.x * -1, available.y * -1)
        // The fling is offered to the parent only if it declined the pre-fling.
        val consumedFling = !consumedPreFling && childHelper.dispatchNestedFling(available.x * -1, available.y * -1, true)

        // Ends the nested scrolls started by the scroll callbacks, touch and non-touch, so the
        // next gesture starts afresh.
        if (childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)) {
            childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH)
        }
        if (childHelper.hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
            childHelper.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }

        // Reports the full velocity as consumed if the parent took either the pre-fling or the
        // fling, and otherwise reports none.
        return if (consumedPreFling || consumedFling) {
            available
        } else {
            androidx.compose.ui.unit.Velocity.Zero
        }
    }
}
