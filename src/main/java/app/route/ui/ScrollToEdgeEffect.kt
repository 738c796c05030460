package app.route.ui

import androidx.compose.foundation.lazy.LazyListState
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.core.common.Resource

/** Scrolls the list to its last or first item when a successful resource asks for it. */
class ScrollToEdgeEffect(
    private val listState: LazyListState,
) {

    suspend operator fun invoke(resource: Resource<RouteViewModel.RouteListData>) {
        when {
            // The count check skips scrolling on an empty list, where the last index would be -1.
            resource.isSuccess() && resource.data == RouteViewModel.RouteListData.End && listState.layoutInfo.totalItemsCount - 1 >= 0 -> {
                listState.animateScrollToItem(listState.layoutInfo.totalItemsCount - 1)
            }

            // Start scrolls to index 0 without checking the item count.
            resource.isSuccess() && resource.data == RouteViewModel.RouteListData.Start -> listState.animateScrollToItem(
                0
            )
        }
    }
}
