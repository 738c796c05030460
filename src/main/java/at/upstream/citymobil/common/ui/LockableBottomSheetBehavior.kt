/*
 * Extends the Material bottom sheet behaviour so it can be locked, and keeps its state in step
 * with a shared RouteProgressState. While locked, every touch and nested-scroll override returns
 * early, so the sheet cannot be dragged or flung, and applyLockState also expands it.
 * syncWithRepository restores a state from the repository and publishes matching progress values,
 * while GrappleSheetCallback publishes slide progress and state changes and fades the grapple
 * view.
 */
package at.upstream.citymobil.common.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import at.upstream.citymobil.common.getScreenHeight
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.max

class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {

    private var locked = false

    companion object {
        /**
         * Peek height is the larger of the dimension resource and a third of the screen height;
         * with an 1800 px screen and a 400 px dimension it returns 600.
         */
        fun getPeekHeight(activity: Activity): Int {
            val peekHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
            return max(peekHeight, activity.getScreenHeight() / 3)
        }

        /**
         * Maps a slide offset to an alpha that stays 0 below 0.7 and rises linearly to 1 at 1.0;
         * for example 0.85 gives (0.85 - 0.7) / 0.3 = 0.5.
         */
        private fun computeAlpha(slideOffset: Float): Float {
            val startFadeAt = 0.7f
            val endFadeAt = 1.0f
            return when {
                slideOffset < startFadeAt -> 0.0f
                else -> (slideOffset - startFadeAt) / (endFadeAt - startFadeAt)
            }
        }
    }

    fun applyLockState(enabled: Boolean) {
        setLocked(enabled)
        // Unlocking leaves the current state as it is.
        if (enabled && state != STATE_EXPANDED) state = STATE_EXPANDED
    }

    fun syncWithRepository(
        bottomSheetGrapple: View,
        bottomSheetRepository: RouteProgressState,
        accessibilityEnabled: Boolean,
        overwriteState: Int? = null
    ) {
        // Polled on every call, even when an earlier branch below decides the state.
        val lastState: Int? = bottomSheetRepository.history.poll()
        val currentState: Int? = bottomSheetRepository.sheetState.value

        // Priority: accessibility forces expanded without writing sheetState; an explicit
        // overwrite, then a state from history, are published and used; otherwise the stored state
        // is kept unless it is dragging or settling, and collapsed is the fallback.
        val state: Int = when {
            accessibilityEnabled -> STATE_EXPANDED
            overwriteState != null -> {
                bottomSheetRepository.sheetState.onNext(overwriteState)
                overwriteState
            }
            lastState != null -> {
                bottomSheetRepository.sheetState.onNext(lastState)
                lastState
            }
            currentState != null && currentState != STATE_SETTLING && currentState != STATE_DRAGGING -> currentState
            else -> STATE_COLLAPSED
        }

        if (this.state != state) this.state = state
        // Progress is snapped to 0 or 1, so the published alpha is also 0 or 1.
        val progressFraction = if (state == STATE_EXPANDED) 1.0f else 0.0f
        bottomSheetRepository.progressFraction.onNext(progressFraction)
        bottomSheetRepository.offset.onNext(computeAlpha(progressFraction))

        // Only hides the grapple; it is not shown again here for other states.
        if (this.state == STATE_EXPANDED) ViewUtils.hide(bottomSheetGrapple)
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Returning false leaves the event to the sheet's children instead of the behaviour.
        if (locked) return false
        return super.onInterceptTouchEvent(parent, child, event)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (locked) return false
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        if (locked) return false
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        if (locked) return
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        if (locked) return false
        return super.onTouchEvent(parent, child, event)
    }

    class GrappleSheetCallback(
        private val bottomSheetRepository: RouteProgressState,
        private val bottomSheetGrapple: View,
        private val bottomSheetGrappleBar: ViewGroup
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // While the stored state is collapsed, report no slide progress
            var offset = slideOffset
            val currentState = bottomSheetRepository.sheetState.value
            if (currentState == BottomSheetBehavior.STATE_COLLAPSED) {
                offset = 0.0f
            }
            bottomSheetRepository.progressFraction.onNext(offset)

            val alpha = computeAlpha(offset)
            bottomSheetRepository.offset.onNext(alpha)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // The state is published first, dragging included, but the fade is skipped while
            // dragging. beginDelayedTransition must run before the visibility change so that
            // change is animated.
            bottomSheetRepository.sheetState.onNext(newState)
            if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                val grappleFade: Transition = Fade()
                grappleFade.addTarget(bottomSheetGrapple)
                TransitionManager.beginDelayedTransition(bottomSheetGrappleBar, grappleFade)
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> ViewUtils.hide(bottomSheetGrapple)
                    else -> ViewUtils.show(bottomSheetGrapple)
                }
            }
        }
    }
}
