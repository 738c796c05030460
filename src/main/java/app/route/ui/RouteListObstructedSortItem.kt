/*
 * Shows a group of routes that can collapse, with the collapsed flag kept in a MutableState that
 * the caller passes in and owns.
 */
package app.route.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import at.upstream.citymobil.feature.route.RouteViewModel.RouteSort
import at.upstream.route.api.model.Route

data class RouteListObstructedSortItem(
    private val state: MutableState<Boolean>,
    private val routes: List<Route>,
    private val sort: RouteSort,
    private val onClick: (String) -> Unit,
) {

    @Composable
    fun LazyItemScope.Content() {
        // Tapping the group header flips the shared flag, and any composable that reads it
        // recomposes; taps on a route inside go straight to onClick.
        ObstructedRouteCollapsable(
            collapsed = state,
            route = routes,
            sortCriteria = sort,
            onCollapsableClick = { state.value = !state.value },
            onRouteClick = onClick,
        )
    }
}
