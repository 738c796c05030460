/*
 * These extension helpers act on a View. One removes the view's click listener and makes it
 * unclickable. The other asks its ancestors to scroll the view fully on screen when it is hidden
 * or clipped, and does nothing while accessibility is enabled.
 */
package app.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import android.view.accessibility.AccessibilityManager

fun View.disableClicks() {
    setOnClickListener(null)
    isClickable = false
}

fun View.requestVisibleOnScreen() {

    if ((context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled)
        return

    var last: View = this
    val actualPosition = Rect(0, 0, width, height)
    var current: ViewParent? = parent
    if (!parent.getChildVisibleRect(this, actualPosition, null) || actualPosition.height() < height) {
        actualPosition.set(0, 0, width, height)
        // Walk up the hierarchy until a parent handles the rectangle request
        while (current != null) {
            if (current.requestChildRectangleOnScreen(last, actualPosition, false)) {
                break
            }
            val view = current as? View ?: break

            // Moves the rectangle into the next parent's coordinates, so a child at left 10, top
            // 40 turns (0,0,w,h) into (10,40,10+w,40+h).
            actualPosition.offset(last.left, last.top)
            last = view
            current = view.parent
        }
    }
}
