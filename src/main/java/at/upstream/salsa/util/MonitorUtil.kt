/*
 * Treats a FlexboxLayout's LineView children as a reusable pool. bindLine fills the slot at index,
 * reusing a LineView already there or appending a new one. hideLinesAfter hides and unhooks every
 * child past a given count. Binding indexes 0 until size and then calling hideLinesAfter(size)
 * leaves exactly those lines visible.
 */
package at.upstream.salsa.util

import android.view.View
import at.upstream.salsa.custom.LineView
import com.google.android.flexbox.FlexboxLayout
import location.LocationLine

object MonitorUtil {

    fun hideLinesAfter(flLines: FlexboxLayout, size: Int) {
        // If size exceeds the child count, nothing is hidden and the container's own visibility
        // stays unchanged; for example, size 5 with 3 children returns here.
        if (size > flLines.childCount) return
        for (i in size until flLines.childCount) {
            flLines.getChildAt(i).visibility = View.GONE
            flLines.getChildAt(i).setOnClickListener(null)
        }
        // With size 0 every child is hidden above and the container itself is hidden too.
        flLines.visibility = if (size != 0) View.VISIBLE else View.GONE
    }

    /**
     * @param flLines FlexboxLayout to add view to
     * @param index place to add line
     */
    fun bindLine(
        line: LocationLine,
        flLines: FlexboxLayout,
        index: Int,
        active: Boolean,
        small: Boolean
    ) {
        val itemView = flLines.getChildAt(index)
        if (itemView != null && itemView is LineView) {
            itemView.visibility = View.VISIBLE
            itemView.bind(line, active)
        } else {
            val view = LineView(flLines.context, small)
            view.bind(line, active)
            flLines.addView(view)
        }
    }
}
