/*
 * Supplies RecyclerView callbacks that callers must register on the list themselves. The scroll
 * listener clears focus and hides the keyboard as soon as the user starts dragging. The adapter
 * observer jumps back to the first position when items are inserted at the top.
 */
package at.upstream.core.common

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtil {
    fun createScrollListener(): RecyclerView.OnScrollListener {
        return FocusClearingScrollListener()
    }

    fun createAdapterDataObserver(
        recyclerView: RecyclerView
    ): RecyclerView.AdapterDataObserver {
        return ScrollToTopObserver(recyclerView)
    }

    private class FocusClearingScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.clearFocus()
                ViewUtils.hideKeyboard(recyclerView)
            }
        }
    }

    private class ScrollToTopObserver(
        private val recyclerView: RecyclerView
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Insertions further down the list leave the scroll position unchanged.
            if (positionStart == 0) {
                recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
    }
}
