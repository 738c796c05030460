/*
 * Declares the abstract view of a scrolling layout that snapping code reads: the current item,
 * viewport size, visible index range, scroll limits, per-item offsets and an estimated fling
 * target index.
 */
package app.lazy.snap

import androidx.compose.animation.core.DecayAnimationSpec

abstract class SnapperLayoutInfo {
    abstract val itemInfo: SnapperLayoutItemInfo?

    abstract val viewportSize: Int

    abstract val firstVisibleIndex: Int

    abstract val lastVisibleIndex: Int

    abstract fun canScrollForward(): Boolean

    abstract fun canScrollBackward(): Boolean

    abstract fun getItemOffset(index: Int): Int

    abstract fun estimateFlingTargetIndex(
        velocity: Float,
        decayAnimationSpec: DecayAnimationSpec<Float>,
        maximumFlingDistance: Float,
    ): Int
}
