/*
 * Extension helpers that attach a SnapHelper to a RecyclerView together with a listener reporting
 * the snapped adapter position, and compute that position on demand.
 */
package at.upstream.salsa.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun RecyclerView.attachSnapHelper(
    snapHelper: SnapHelper,
    onSnapPositionChangeListener: PositionListener
) {
    snapHelper.attachToRecyclerView(this)
    addOnScrollListener(SnapPositionScrollListener(snapHelper, onSnapPositionChangeListener))
}

fun SnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
    // Returns NO_POSITION when no layout manager is set or when no view is currently snapped.
    val lm = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val view = findSnapView(lm) ?: return RecyclerView.NO_POSITION
    return lm.getPosition(view)
}
