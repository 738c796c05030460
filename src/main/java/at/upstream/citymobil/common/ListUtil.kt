/*
 * Builds two RecyclerView callbacks for callers to attach: a scroll listener that clears focus and
 * hides the keyboard, and a data observer that returns the list to the top.
 */
package at.upstream.citymobil.common

import androidx.recyclerview.widget.RecyclerView
import at.upstream.core.common.ViewUtils

object ListUtil {

	fun createScrollListener(): RecyclerView.OnScrollListener =
		object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				// Focus and keyboard go only when the user starts dragging.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					recyclerView.clearFocus()
					ViewUtils.hideKeyboard(recyclerView)
				}
			}
		}

	fun createScrollToTopObserver(recyclerView: RecyclerView): RecyclerView.AdapterDataObserver =
		object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				// Only inserts at the very start scroll up; items added further down leave the
				// position alone.
				if (positionStart == 0) {
					recyclerView.layoutManager?.scrollToPosition(0)
				}
			}
		}
}
