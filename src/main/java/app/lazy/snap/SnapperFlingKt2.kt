/*
 * Builds a fling behavior that snaps a lazy layout to items and keeps the same instance across
 * recompositions. The layout info, decay and spring specs and the index chooser are passed
 * straight into SnapFlingBehavior.
 */
package app.lazy.snap

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults

@Composable
fun rememberSnapperFlingBehavior(
    layoutInfo: SnapperLayoutInfo,
    spec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    animationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
    snapIndex: (SnapperLayoutInfo, Int, Int) -> Int,
): SnapFlingBehavior =
    remember(layoutInfo, spec, animationSpec, snapIndex) {
        // A new SnapFlingBehavior is built only when one of the four remember keys changes. A
        // snapIndex lambda that is not equal to the previous one also counts as a change.
        SnapFlingBehavior(
            layoutInfo = layoutInfo, decayAnimationSpec = spec, springAnimationSpec = animationSpec, snapIndex = snapIndex
        )
    }
