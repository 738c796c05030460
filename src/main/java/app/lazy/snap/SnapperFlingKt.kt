package app.lazy.snap

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.SnapOffsets
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults

/**
 * Create and remember a [SnapperFlingBehavior] for the given [LazyListState]. It is recreated when
 * [lazyListState] or [snapOffsetForItem] changes; [snapOffset] is applied on every composition.
 *
 * @param lazyListState The implementation of [LazyListState] to use for fetching layout info.
 * @param snapOffsetForItem Block that takes the layout info and an item and returns an offset to
 *  snap to. See [SnapOffsets] for more.
 * @param snapOffset An offset to be added to the final snap.
 */
@Composable
fun rememberSnapFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapOffsets.a_5.a(),
    snapOffset: Dp = 0.dp
): SnapperFlingBehavior {
    // Keyed only on the list state and the offset block, so the behavior is recreated only when
    // either changes. snapOffset is not a key: it is pushed on every composition instead, rounded
    // to whole pixels with the current density, e.g. 8.dp at density 2 gives 16.
    return remember(lazyListState, snapOffsetForItem) {
        SnapperFlingBehavior(
            lazyListState = lazyListState,
            snapOffsetForItem = snapOffsetForItem
        )
    }.also { it.updateSnapOffset(LocalDensity.current.roundToPx(snapOffset)) }
}

/**
 * Create and return a [SnapFlingBehavior] with a custom [snapIndex] to support snapping on a [LazyListState].
 *
 * @param lazyListState The [LazyListState] to use for fetching layout info.
 * @param snapOffsetForItem Block that takes the layout info and an item and returns an offset to snap to.
 * @param snapOffset An offset to be added to the snap. Default is 0.dp
 * @param decayAnimationSpec An animation configuration used for "fling" interactions when the user flings while scrolling
 * @param animationSpec An animation configuration used to "snap" to a particular offset.
 * @param snapIndex Block that takes the layout info and two indices and returns the index to snap to.
 */
@Composable
fun rememberSnapFlingBehaviorWithDecay(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapOffsets.a_5.a(),
    snapOffset: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    animationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.a_5.b(),
    snapIndex: (SnapperLayoutInfo, Int, Int) -> Int
): SnapFlingBehavior {
    // This remembered behavior, not the raw list state, is what gets passed on below as
    // lazyListState.
    val decay = rememberSnapFlingBehavior(lazyListState, snapOffsetForItem, snapOffset)

    // snapIndex has no default, so every caller must choose the index a fling settles on from the
    // layout info and the two indices.
    return rememberSnapperFlingBehavior(
        lazyListState = decay,
        decayAnimationSpec = decayAnimationSpec,
        snapAnimationSpec = animationSpec,
        snapIndex = snapIndex
    )
}
