/*
 * Scroll listener that recomputes the snapped position on every scroll step and again when
 * scrolling goes idle. It forwards the position only when it differs from the last one reported.
 */
package at.upstream.salsa.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapPositionScrollListener(
    private val snapHelper: SnapHelper,
    private var onSnapPositionChangeListener: PositionListener?
) : RecyclerView.OnScrollListener() {

    /**
     * Starts at NO_POSITION, so the first real snap position is always reported. A later
     * NO_POSITION, for example after the list empties, is also a change and is reported.
     */
    private var lastPosition = RecyclerView.NO_POSITION

    private fun notifyPositionIfChanged(recyclerView: RecyclerView) {
        val newPosition = snapHelper.findSnapPosition(recyclerView)
        // lastPosition is updated even when no listener is set, so the change is not replayed to a
        // listener later.
        if (lastPosition != newPosition) {
            onSnapPositionChangeListener?.onPosition(newPosition)
            lastPosition = newPosition
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPositionIfChanged(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        notifyPositionIfChanged(recyclerView)
    }
}
