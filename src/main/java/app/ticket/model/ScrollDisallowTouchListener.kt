package app.ticket.model

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A touch listener on [WebView] which will intercept scroll events vertically to scroll the
 * [WebView] itself instead of scrolling the page.
 */
class ScrollDisallowTouchListener(context: Context) : View.OnTouchListener {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * lastY is set only on down events, so dy is measured from where the touch started. Down at
     * y=100 and a move to y=130 give dy=30.
     */
    private var lastY = 0
    private var activePointerId = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, e: MotionEvent): Boolean {
        var disallowIntercept = false

        when (e.action) {
            MotionEvent.ACTION_POINTER_DOWN -> {
                lastY = e.y.roundToInt()
                activePointerId = e.getPointerId(0)
            }
            MotionEvent.ACTION_DOWN -> {
                lastY = e.y.roundToInt()
                activePointerId = e.getPointerId(0)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerIndex = e.findPointerIndex(activePointerId)
                if (pointerIndex >= 0) {
                    val moveY = e.getY(pointerIndex).roundToInt()
                    val dy = moveY - lastY

                    // The parent is stopped from intercepting only when the view can scroll for
                    // this dy and the drag is past touch slop. Otherwise the parent keeps the
                    // gesture.
                    if (v.canScrollVertically(-dy) && abs(dy) > touchSlop) {
                        disallowIntercept = true
                        v.parent.requestDisallowInterceptTouchEvent(disallowIntercept)
                    }
                } else {
                    // If the tracked pointer is missing from this event, the event is not passed
                    // to the view.
                    return false
                }
            }
        }

        // Every other event still reaches the view, so it keeps handling its own scrolling and
        // clicks. Events not consumed here are delivered to the view by the framework.
        if (disallowIntercept) {
            v.onTouchEvent(e)
        }

        return disallowIntercept
    }
}
