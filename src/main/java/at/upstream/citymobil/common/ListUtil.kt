package at.upstream.citymobil.common

import androidx.recyclerview.widget.RecyclerView
import at.upstream.core.common.ViewUtils

object ListUtil {

	fun createScrollListener(): RecyclerView.OnScrollListener =
		object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(rv: RecyclerView, i: Int) {
				super.onScrollStateChanged(rv, i)
				// 1 is RecyclerView.SCROLL_STATE_DRAGGING, so focus and keyboard go only when the
				// user starts dragging.
				if (i == 1) {
					rv.clearFocus()
					ViewUtils.hideKeyboard(rv)
				}
			}
		}

	fun createScrollToTopObserver(recyclerView: RecyclerView): RecyclerView.AdapterDataObserver =
		object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				// Only inserts at the top scroll back. Appended items leave the position alone.
				if (positionStart == 0) {
					recyclerView.layoutManager?.scrollToPosition(0)
				}
			}
		}
}
