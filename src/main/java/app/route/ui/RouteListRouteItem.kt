/*
 * Shows one route as a lazy-list row: a RouteListItem between two 4dp spacers, with taps sent to
 * onClick.
 */
package app.route.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.upstream.citymobil.feature.route.RouteViewModel.RouteSort
import at.upstream.route.api.model.Route

data class RouteListRouteItem(
    private val route: Route,
    private val sort: RouteSort,
    private val onClick: (String) -> Unit,
    private val index: Int,
    private val routes: List<Route>,
) {

    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(4.dp))
        RouteListItem(
            route = route,
            sortCriteria = sort,
            onClick = onClick
        )
        Spacer(Modifier.height(4.dp))
        // A divider goes under every row except the final one, which works only when index is this
        // route's position in routes.
        if (index != routes.lastIndex) Divider()
    }
}
