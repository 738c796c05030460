/*
 * Holds swipe-to-refresh state: whether a refresh runs, whether the user is dragging, and the
 * indicator offset. The flags are Compose snapshot state, so readers recompose on change. Every
 * offset change goes through one MutatorMutex.
 */
package ui.swiperefresh

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class SwipeRefreshState(isRefreshing: Boolean) {
    private val mutatorMutex = MutatorMutex()

    private var refreshing by mutableStateOf(isRefreshing)
    private var swipeInProgress by mutableStateOf(false)
    private val offsetAnimatable = Animatable(0f)

    internal suspend fun animateOffsetTo(offset: Float) {
        mutatorMutex.mutate {
            offsetAnimatable.animateTo(offset)
        }
    }

    /**
     * UserInput outranks the default priority used by animateOffsetTo, so a drag cancels a running
     * animation. Each delta is applied at once; for example, an offset of 40 plus a delta of 10
     * snaps to 50.
     */
    internal suspend fun dispatchScrollDelta(delta: Float) = mutatorMutex.mutate(MutatePriority.UserInput) {
        offsetAnimatable.snapTo(offsetAnimatable.value + delta)
    }

    internal fun isRefreshing(): Boolean = refreshing

    internal fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    internal fun isSwipeInProgress(): Boolean = swipeInProgress

    internal fun setSwipeInProgress(value: Boolean) {
        swipeInProgress = value
    }

    val offset: Float get() = offsetAnimatable.value

}
